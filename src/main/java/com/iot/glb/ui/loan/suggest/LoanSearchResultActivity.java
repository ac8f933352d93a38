/*
 * Shows a list of loan products handed in as JSON through the launch intent, adds further pages
 * that arrive as handler messages, and opens a detail screen for a tapped product. onCreate runs
 * setUpViews, setUpDatas and setListenner in that order, so the views exist before data fills them
 * and listeners attach last. When category is "6" and more than six products arrived, the first
 * three move into a header strip. A tap on a row or a header item stores the product in
 * currentProduct and sends a jump request. The reply reaches handleUiMessage, which records the
 * returned id on that product and calls openProductDetail, which picks the target screen from
 * product type, template and jump type.
 */
package com.iot.glb.ui.loan.suggest;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.iot.glb.adapter.HomeLittleAdapter;
import com.iot.glb.base.BaseListActivity;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.BaseResultList;
import com.iot.glb.bean.Product;
import com.iot.glb.bean.ResultList;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.html.LittleLoanJumpActivity;
import com.iot.glb.ui.loan.big.LoanStep1Activity;
import com.iot.glb.ui.loan.speed.LittleLoanDetailActivity;
import com.iot.glb.ui.loan.speed.SpeedLoanDetailActivity;
import com.iot.glb.utils.DpPxConvertUtil;
import com.iot.glb.utils.GlideImageUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.utils.StringUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LoanSearchResultActivity extends BaseListActivity {

  /**
   * Root layout, looked up in setUpViews and tinted in setUpDatas.
   */
  private LinearLayout baseLinear;

  public final int recommendCategory = 6;
  public final int jumpRequestCode = 1;
  public final int loadFailedCode = 2;
  protected int pageSize = 10;
  /**
   * Rows shown by the adapter; replaced by the intent's rows in setUpDatas, grown by later pages
   * and shortened by addRecommendHeader.
   */
  private List<Product> products = new ArrayList<>();
  private ResultList<Product> resultList;
  private String fitPeople = "";//适合人群
  private String category = "";//产品类型
  private String loanMoney = "";//借款金额
  private String loanLimit = "";//借款额度
  /**
   * Product whose jump request is in flight; set in requestJump and read when the reply arrives in
   * handleUiMessage.
   */
  private Product currentProduct;
  private View headerView;
  /**
   * Index-aligned lists for slots 0 to 2 of the header, filled in the same order in
   * addRecommendHeader.
   */
  private ArrayList<ImageView> recommendImages = new ArrayList<>();
  private ArrayList<TextView> recommendTitles = new ArrayList<>();
  private ArrayList<LinearLayout> recommendLayouts = new ArrayList<>();
  private ArrayList<Product> recommendProducts = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_base_listview);
    setUpViews();
    setUpDatas();
    setListenner();
  }

  @Override
  protected void handleUiMessage(Message msg) {
    // Every reply hides the dialog, because requestJump shows one before sending.
    hideLoadingDialog();
    super.handleUiMessage(msg);

    // what 1 means the request succeeded and 2 that it failed; arg1 then tells which request
    // answered.
    switch (msg.what) {
      case 1:// 加载成功
        switch (msg.arg1) {
          // A page of list rows.
          case 0: {
            showLoadingMoreProgressBar(loadMoreFooter);
            BaseResultList resultData = (BaseResultList) msg.obj;
            if (isSuccessList(resultData)) {
              resultList = resultData.getResultList();
              // Non-empty rows are appended to what is already shown, then the adapter is
              // refreshed with the combined list.
              if (resultList != null && resultList.getRows() != null && resultList.getRows().size() > 0) {
                products.addAll(resultList.getRows());
                adapter.updateList(products);

                // hasNaxt false marks the last page, so the load-more footer goes; the count check
                // keeps a second removal from running.
                if (resultList != null && !resultList.hasNaxt()){// 如果没有下一页数据，
                  if (listView.getFooterViewsCount() != 0){
                    listView.removeFooterView(getFooterView());
                  }
                }
              } else {
                // An empty page with nothing shown yet still refreshes the adapter so the empty
                // list is drawn, and drops the footer.
                if (products.size() == 0) {
                  adapter.updateList(products);
                  listView.removeFooterView(getFooterView());
                } else {
                  if (listView.getFooterViewsCount() != 0) {
                    listView.removeFooterView(getFooterView());
                  }
                }
              }
            } else {
              // A reply that isn't successful switches the footer to its error state, leaving rows
              // already shown in place.
              showLoadingErrorProgressBar(loadMoreFooter);
            }
          }
          break;
          // arg1 1 matches jumpRequestCode, which requestJump sends with the jump request.
          case 1:
            BaseResult baseResult = (BaseResult) msg.obj;
            if (isSuccess(baseResult)) {
              if (baseResult != null && baseResult.getResult() != null) {
                // The result is read as a string map; its "id" is stored as imageclickid before
                // routing. A null result leaves the user on this list.
                HashMap<String, String> map = (HashMap<String, String>) (baseResult.getResult());
                String loankind = map.get("id");
                if (currentProduct != null) {
                  currentProduct.setImageclickid(loankind);
                }
                openProductDetail();
              }
            }
            break;
        }
        break;
      // 加载失败
      case 2:
        showToastShort("加载失败");
        // With rows on screen the footer stays in its load-more state; with none it is removed.
        if (products.size() != 0) {
          showLoadingMoreProgressBar(loadMoreFooter);
        } else {
          listView.removeFooterView(getFooterView());
        }
        break;
    }
  }

  @Override
  protected void setUpDatas() {
    super.setUpDatas();
    baseLinear.setBackgroundColor(Color.parseColor("#efeeec"));
    listView.setDividerHeight(1);
    LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) listView.getLayoutParams();
    // Adds 5dp above and below the list.
    lp1.setMargins(0, DpPxConvertUtil.dip2px(context, 5.0f), 0, DpPxConvertUtil.dip2px(context, 5.0f));
    // Extras carry "product" as JSON of a ResultList of Product, plus the filter strings used
    // later when opening detail screens.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      String product = bundle.getString("product");
      // The TypeToken keeps the generic type so Gson builds Product rows rather than plain maps.
      Type type = new TypeToken<ResultList<Product>>(){}.getType();
      Gson gson = GsonUtils.getInstance().getGson();
      resultList = gson.fromJson(product, type);
      fitPeople = bundle.getString("fitpeople");
      category = bundle.getString("category");
      loanMoney = bundle.getString("loan_money");
      loanLimit = bundle.getString("loan_limit");
      setTitleByCategory(category);
      // With no result list no adapter is set here and no header is added.
      if (resultList != null) {
        products = resultList.getRows();
        adapter = new HomeLittleAdapter(products, context, R.layout.item_home_little_loan);
        listView.setAdapter(adapter);
        if ("6".equals(category)) {
          addRecommendHeader();
        }
        // A single-page result drops the footer at once, since no more pages will come.
        if (resultList != null && !resultList.hasNaxt()){// 如果没有下一页数据，
          if (listView.getFooterViewsCount() != 0){
            listView.removeFooterView(getFooterView());
          }
        }
      }
    }
  }

  /**
   * Builds the three-slot recommendation header. Each filled slot shows a product's name and image
   * and starts the same jump request as a list row.
   */
  private void addRecommendHeader() {
    headerView = LayoutInflater.from(context).inflate(R.layout.layout_loan_head, listView, false);
    recommendImages.add((ImageView) headerView.findViewById(R.id.iv_recommend1));
    recommendImages.add((ImageView) headerView.findViewById(R.id.iv_recommend2));
    recommendImages.add((ImageView) headerView.findViewById(R.id.iv_recommend3));
    recommendTitles.add((TextView) headerView.findViewById(R.id.tv_recmmend1));
    recommendTitles.add((TextView) headerView.findViewById(R.id.tv_recmmend2));
    recommendTitles.add((TextView) headerView.findViewById(R.id.tv_recmmend3));
    recommendLayouts.add((LinearLayout) headerView.findViewById(R.id.ll_recommend1));
    recommendLayouts.add((LinearLayout) headerView.findViewById(R.id.ll_recommend2));
    recommendLayouts.add((LinearLayout) headerView.findViewById(R.id.ll_recommend3));
    // Needs more than six products; e.g. 10 products gives sizeTemp = min(10, 3) = 3, so three
    // move to the header and seven stay in the list. With six or fewer the header is not added at
    // all.
    if (products != null && products.size() > 6) {
      int sizeTemp = products.size();
      if (sizeTemp > recommendTitles.size()) {
        sizeTemp = recommendTitles.size();
      }
      // Move the first items of the list into the header
      for (int index = 0; index < sizeTemp; index++) {
        // Always takes index 0, since each removal shifts the next product to the front; the taken
        // product lands at recommendProducts[index].
        recommendProducts.add(products.get(0));
        products.remove(0);
        // Declared final so the click listener below can keep it.
        final Product product = recommendProducts.get(index);
        recommendTitles.get(index).setText(StringUtil.formatText(product.getName()));
        GlideImageUtil.loadImage(context, product.getImagepath(), recommendImages.get(index));
        recommendLayouts.get(index).setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            requestJump(product);
          }
        });
      }
      listView.addHeaderView(headerView);
    }
  }

  @Override
  protected void setListenner() {
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
          long id) {
        if (products != null) {
          // A header takes list position 0, so rows are shifted back by one; e.g. position 1
          // becomes adapter index 0. Taps on the header itself return here and are handled by its
          // slot listeners.
          if ((listView.getHeaderViewsCount ()> 0)&&(position > 0)){
            position-=1;
          }else if((listView.getHeaderViewsCount ()> 0)&&(position <= 0)){
            return;
          }
          // Positions past the adapter count belong to the footer and are ignored.
          if (position < adapter.getCount()) {
            Product p = (Product) adapter.getItem(position);
            requestJump(p);
          }
        }
      }
    });
    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View arg0) {
        // Category "99" returns to LoanSuggestNewActivity before closing; any other category just
        // closes.
        if ("99".equals(category)) {
          startActivitywithnoBundle(LoanSuggestNewActivity.class);
          context.finish();
        } else {
          context.finish();
        }
      }
    });
  }

  private void requestJump(Product p) {
    currentProduct = p;
    // module stays empty unless the app-wide store holds a "module" value.
    String module = "";
    if (CreditApplication.getInstance().hasValue("module")) {
      module = (String) CreditApplication.getInstance().getValue("module");
    }
    showLoadingDialog();
    // The reply comes back through mUiHandler tagged with jumpRequestCode.
    HttpRequestUtils.loadJumpJigou("", "1", p.getId(), "","", module, context,
        mUiHandler, tag, jumpRequestCode);
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Same routing as the title bar's back button.
    if ("99".equals(category)) {
      startActivitywithnoBundle(LoanSuggestNewActivity.class);
      context.finish();
    } else {
      context.finish();
    }
  }

  @Override
  protected void setUpViews() {
    super.setUpViews();
    // listView must be found here, because setUpDatas reads it straight after.
    listView = (ListView) findViewById(R.id.my_base_listview);
    baseLinear = (LinearLayout) findViewById(R.id.base_linear);
  }

  @Override
  protected void setUpAdapter() {
    super.setUpAdapter();
  }

  /**
   * Maps category codes to the title text; an empty or unknown code falls back to the "6" title.
   */
  private void setTitleByCategory(String category) {
    if (!TextUtils.isEmpty(category)) {
      switch (category) {
        case "1":
          mTitle.setText("热门极速贷");
          break;
        case "6":
          mTitle.setText("贷款推荐");
          break;
        case "2":
          mTitle.setText("信用卡贷款");
          break;
        case "0":
          mTitle.setText("快速微额贷");
          break;
        case "3":
          mTitle.setText("大学生贷款");
          break;
        case "4":
          mTitle.setText("车贷创业贷");
          break;
        case "5":
          mTitle.setText("贷款搜索平台");
          break;
        case "7":
          mTitle.setText("信用卡代还");
          break;
        case "xpzq":
          mTitle.setText("新品专区");
          break;
        default:
          mTitle.setText("贷款推荐");
          break;
      }
    } else {
      mTitle.setText("贷款推荐");
    }
  }

  /**
   * Routes currentProduct to a screen by three checks in turn: product type "0" or not, whether a
   * template is set, and jump type "99", which always goes to LittleLoanJumpActivity with only the
   * product. Expects currentProduct to have been set by requestJump.
   */
  private void openProductDetail() {
    if ("0".equals(currentProduct.getProducttypeid())) {
      if ("99".equals(currentProduct.getJumptype())) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("product",  currentProduct);
        startActivity(LittleLoanJumpActivity.class,bundle);
      } else if (currentProduct != null && TextUtils.isEmpty(currentProduct.getTemplet())) {
        if (null != currentProduct) {
          Bundle bundle = new Bundle();
          bundle.putParcelable("product", currentProduct);
          bundle.putString("loan_money", TextUtils.isEmpty(loanMoney) ? "" : loanMoney);
          bundle.putString("loan_limit", TextUtils.isEmpty(loanLimit) ? "" : loanLimit);
          bundle.putString("product_id", "0");
          startActivity(LittleLoanDetailActivity.class,bundle);
        } else {
          showToastShort("产品为空");
        }
      } else {
        // Type "0" with a template opens the speed-loan detail with a fixed loan_limit of "12".
        if (currentProduct != null) {
          if ("99".equals(currentProduct.getJumptype())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("product",  currentProduct);
            startActivity(LittleLoanJumpActivity.class,bundle);
          } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("product",  currentProduct);
            bundle.putString("loan_money", "");
            bundle.putString("loan_limit", "12");
            bundle.putString("product_id", "0");
            startActivity(SpeedLoanDetailActivity.class,bundle);
          }
        } else {
          showToastShort("产品为空");
        }
      }
    } else {
      // Any other product type with a template set.
      if (currentProduct != null && (!TextUtils.isEmpty(currentProduct.getTemplet()))) {
        if (currentProduct != null) {
          if ("99".equals(currentProduct.getJumptype())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("product",  currentProduct);
            startActivity(LittleLoanJumpActivity.class,bundle);
          } else {
            // Template "5" opens the speed-loan detail with the same fixed values as the type "0"
            // branch.
            if ("5".equals(currentProduct.getTemplet())) {
              Bundle bundle = new Bundle();
              bundle.putParcelable("product",  currentProduct);
              bundle.putString("loan_money", "");
              bundle.putString("loan_limit", "12");
              bundle.putString("product_id", "0");
              startActivity(SpeedLoanDetailActivity.class,bundle);
            } else {
              // Other templates hand their values over through the app-wide store rather than the
              // bundle, so LoanStep1Activity gets an empty bundle.
              CreditApplication.getInstance().putValue("loan_money", "2");
              CreditApplication.getInstance().putValue("loan_limit", "6");
              CreditApplication.getInstance().putValue("product_id", "1");
              CreditApplication.getInstance().putValue("templet ", currentProduct.getTemplet());
              CreditApplication.getInstance().putValue("product", currentProduct);
              startActivity(LoanStep1Activity.class,new Bundle());
            }
          }
        } else {
          showToastShort("产品为空");
        }
      } else {
        // Other product types without a template open the little-loan detail like the type "0"
        // case.
        if (currentProduct != null) {
          if ("99".equals(currentProduct.getJumptype())) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("product",  currentProduct);
            startActivity(LittleLoanJumpActivity.class,bundle);
          } else {
            Bundle bundle = new Bundle();
            bundle.putParcelable("product",  currentProduct);
            bundle.putString("loan_money",
                TextUtils.isEmpty(loanMoney) ? "" : loanMoney);
            bundle.putString("loan_limit",
                TextUtils.isEmpty(loanLimit) ? "" : loanLimit);
            bundle.putString("product_id", "0");
            startActivity(LittleLoanDetailActivity.class,bundle);
          }
        } else {
          showToastShort("产品为空");
        }
      }
    }
  }
}
