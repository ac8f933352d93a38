/*
 * Edits a borrower's credit card, house, car, past loan and credit details, each chosen from a
 * list, and submits them as a profile update. newInstance packs a UserBorrower into the arguments,
 * and initData loads the option arrays and prefills the five views from it. All five views share
 * one ChooseDialog: each click listener sets pickerTarget and opens the dialog with its own array,
 * and onItemClick uses pickerTarget to store the tapped position and label. The next button sends
 * the chosen positions through HttpRequestUtils. handleMessage reports the reply, raises an
 * app-wide refresh flag and stores the submitted borrower as JSON in UserInfoPref.
 */
package com.iot.glb.ui.mine.personmessage;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.GoldInfo;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.pref.UserInfoPref;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.utils.GsonUtils;
import com.iot.glb.widght.ChooseDialog;

public class MineMessageZhicanFrament  extends BaseFragment implements AdapterView.OnItemClickListener{

    private Button nextButton;
    /**
     * Each of these views shows the label of its chosen option and opens the shared dialog when
     * tapped. An empty text keeps its field out of the request.
     */
    private TextView creditCardView;
    private TextView houseTypeView;
    private TextView carView;

    private TextView loanRecordView;
    private TextView creditView;

    /**
     * Loaded in initData, where creditCardOptions and loanRecordOptions both come from the same
     * array resource.
     */
    private String[] creditCardOptions;
    private String[] houseOptions ;
    private String[] carNoOptions;
    private String[] carUseOptions;
    private String[] carTimeOptions;
    private String[] carOptions ;
    private String[] loanRecordOptions;
    private String[] creditOptions ;


    private ChooseDialog chooseDialog;
    private ArrayAdapter<String> adapter;


    /**
     * Replaced on every submit by a new object holding only the chosen fields, and that object is
     * what handleMessage stores after a successful reply.
     */
    private UserBorrower borrower;

    /**
     * The values are 1 for credit card, 2 for house, 4 for car, 5 for loan record and 6 for
     * credit. No listener uses 3, and onItemClick ignores any other value.
     */
    private int pickerTarget;//1信用卡

    /**
     * Compared with message.what in handleMessage, where only msgSuccess with arg1 of 0 counts as
     * a finished save.
     */
    public final int msgSuccess = 1;//成功
    public final int msgFailure = 2;//失败

    /**
     * Positions in the matching option arrays, sent as strings. Each stays -1 until a choice is
     * made or fillFields looks one up.
     */
    private int creditCardIndex=-1;

    private int houseIndex=-1;
    private int spareIndexA=-1;
    private int spareIndexB=-1;
    private int spareIndexC=-1;
    private int carIndex=-1;
    private int loanRecordIndex=-1;
    private int creditIndex=-1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The arrays are loaded before fillFields, which searches them for the saved values.
        creditCardOptions = getResources().getStringArray(R.array.base_spinner_boolean);

        carNoOptions = getResources().getStringArray(R.array.car_no);
        carUseOptions = getResources().getStringArray(R.array.car_use);
        carTimeOptions = getResources().getStringArray(R.array.car_time);
        carOptions = getResources().getStringArray(R.array.car);

        houseOptions = getResources().getStringArray(R.array.house);// 房质

        loanRecordOptions = getResources().getStringArray(R.array.base_spinner_boolean);
        creditOptions = getResources().getStringArray(R.array.xingyong);

        Bundle bundle =getArguments();
        // newInstance always sets this key, even for a null borrower, and fillFields skips a null
        // one.
        if (bundle.containsKey("usermessage")) {
            borrower = (UserBorrower) bundle.getSerializable("usermessage");
            fillFields(borrower);
        }
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // initData writes into these views, so they are looked up here first.
        rootView = inflater.inflate(R.layout.activity_mine_messge_zhican, null);

        creditCardView = (TextView) rootView.findViewById(R.id.loan_hasXinyogka);// 是否有信用卡
        houseTypeView = (TextView) rootView.findViewById(R.id.loan_house_type);
        carView = (TextView) rootView.findViewById(R.id.loan_car);
        loanRecordView= (TextView) rootView.findViewById(R.id.loan_hasLoanRecord);//曾经是否贷款成功过
        creditView= (TextView) rootView.findViewById(R.id.loan_xingyong);//信用情况


        nextButton = (Button) rootView.findViewById(R.id.mine_message_next);
        return rootView;
    }

    public static MineMessageZhicanFrament newInstance(UserBorrower baseMessage) {
        MineMessageZhicanFrament fragment = new MineMessageZhicanFrament();
        Bundle args = new Bundle();
        args.putSerializable("usermessage", baseMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleMessage(Message message) {
        // Hides the progress shown on submit for every message, before the base class sees it.
        dismissProgress();

        super.handleMessage(message);
        switch (message.what) {
            case msgSuccess://成功
                switch (message.arg1) {
                    case 0://成功
                        BaseResult baseResult = (BaseResult) message.obj;
                        if (isResultOk(baseResult)) {
                            // A null result or an addgold of zero or less gives the plain success
                            // toast, while an addgold of 3 gives the toast with 3 coins added.
                            if (baseResult.getResult()==null || ((GoldInfo) baseResult.getResult()).getAddgold() <= 0) {
                                showToast("修改成功");
                            } else {
                                showToast("增加金币" + ((GoldInfo) baseResult.getResult()).getAddgold() + "个");
                            }
                            CreditApplication.getInstance().putData("mine_need_update", true);
                            // Saves the borrower built by the latest submit as JSON, so the stored
                            // copy holds only the fields that had text at that moment.
                            UserInfoPref.getInstance().setPersonMessage(GsonUtils.getInstance().getGson().toJson(borrower));
                        }
                        break;
                    default:
                        break;
                }
                break;
            case msgFailure:
                showToast("加载失败");
                break;
            default:
                break;
        }
    }

    @Override
    protected void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every value comes from a list, so nothing is length-checked here. A view with
                // empty text leaves its field unset.
                borrower=new UserBorrower();
                if (!TextUtils.isEmpty(creditCardView.getText().toString())) {
                    // Sends the position, not the label, so picking the first option sends "0". A
                    // prefilled value sends the index fillFields found for it.
                    borrower.setHavacreditcard(creditCardIndex + "");
                }
                if (!TextUtils.isEmpty(houseTypeView.getText().toString())) {
                    borrower.setHavahouse(houseIndex+"");
                }
                if (!TextUtils.isEmpty(carView.getText().toString())) {
                    borrower.setHavacar(carIndex+"");
                }
                if (!TextUtils.isEmpty(loanRecordView.getText().toString())) {
                    borrower.setSuccessloan(loanRecordIndex+"");
                }
                if (!TextUtils.isEmpty(creditView.getText().toString())) {
                    borrower.setCreditsituation(creditIndex+"");
                }

                // Shown until handleMessage dismisses it on the reply.
                showProgress();
                HttpRequestUtils.loadModifyPersonMessage(borrower,context, handler, requestTag);


            }
        });

        creditCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is created on first use and shared by all five views. pickerTarget is
                // set before it opens, and a new adapter and listener are installed each time.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerTarget = 1;
                chooseDialog.show();

                adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, creditCardOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);
            }
        });


        houseTypeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerTarget = 2;
                chooseDialog.show();

                adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, houseOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);

            }
        });

        carView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerTarget = 4;
                chooseDialog.show();

                adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, carOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);

            }
        });


        loanRecordView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerTarget = 5;
                chooseDialog.show();

                adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, loanRecordOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);

            }
        });

        creditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }
                pickerTarget = 6;
                chooseDialog.show();

                adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, creditOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessageZhicanFrament.this);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int i,
                            long arg3) {
        // Closes the dialog, then uses i, the tapped position, to index the array that the current
        // pickerTarget's adapter was built from, which keeps label and index in step.
        chooseDialog.dismiss();
        switch (pickerTarget) {
            case 1:
                creditCardIndex=i;
                creditCardView.setText(creditCardOptions[i]);
                break;
            case 2:
                houseIndex=i;
                houseTypeView.setText(houseOptions[i]);
                break;
            case 4:
                carIndex=i;
                carView.setText(carOptions[i]);
                break;
            case 5:
                loanRecordIndex=i;
                loanRecordView.setText(loanRecordOptions[i]);
                break;
            case 6:
                creditIndex=i;
                creditView.setText(creditOptions[i]);
                break;
            default:
                break;
        }
    }

    private void fillFields(UserBorrower borrower) {
        if(borrower!=null){
            creditCardView.setText(borrower.getHavacreditcard());
            // Shows the saved value as-is and looks up its position in the option array, so
            // submitting without a new pick still sends an index.
            creditCardIndex = FileUtil.indexOf(creditCardOptions,borrower.getHavacreditcard());
            houseTypeView.setText(borrower.getHavahouse());
            houseIndex =  FileUtil.indexOf(houseOptions,borrower.getHavahouse());
            carView.setText(borrower.getHavacar());
            carIndex = FileUtil.indexOf(carOptions,borrower.getHavacar());
            loanRecordView.setText(borrower.getSuccessloan());
            loanRecordIndex = FileUtil.indexOf(loanRecordOptions,borrower.getSuccessloan());
            creditView.setText(borrower.getCreditsituation());
            creditIndex =  FileUtil.indexOf(creditOptions,borrower.getCreditsituation());
        }
    }
}
