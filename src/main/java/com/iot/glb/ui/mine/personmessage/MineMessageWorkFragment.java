/*
 * Edits a borrower's work, business and school details through a form whose choice fields all
 * share one list dialog. initData loads the option lists from resources. When the arguments carry
 * a UserBorrower, initData calls fillForm, which copies its values into the views and looks up
 * each choice's position. Tapping a choice field records which field asked in pickerIndex and
 * fills the dialog with that field's list; onItemClick then writes the chosen position and label
 * back, and for the identity field it also switches which of the work, enterprise or school row
 * groups are shown. The next button packs the filled fields into a new UserBorrower and sends it
 * through HttpRequestUtils, and handleMessage reports the reply with a toast and sets the
 * mine_need_update flag on success.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.GoldInfo;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.widght.ChooseDialog;

/**
 * Implements OnItemClickListener itself so that one callback, onItemClick, serves every picker;
 * the pickerIndex value set before the dialog opens decides which field a click belongs to.
 */
public class MineMessageWorkFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private EditText monthlyIncomeEdit,bankFlowEdit,schoolEdit;
	private TextView incomeTypeText,identityText,reserveFundText,socialSecurityText;
	private TextView companyTypeText,workTimeText,businessYearText,licenseYearText,registerPlaceText;
	private TextView educationText,admissionTimeText;
	private Button nextButton;
	private LinearLayout workLayout1,workLayout2,workLayout3,workLayout4;
	private LinearLayout enterpriseLayout1,enterpriseLayout2,enterpriseLayout3,enterpriseLayout4;
	private LinearLayout schoolLayout1,schoolLayout2,schoolLayout3,schoolLayout4;
	/**
	 * Values of Message.what that handleMessage tells apart: saveMessage carries the save reply,
	 * and loadFailMessage only shows a failure toast.
	 */
	public final int loadFailMessage=2,saveMessage=1;
	/**
	 * Created on the first picker tap and reused by every choice field after that, so its adapter
	 * and click listener are replaced each time it opens.
	 */
	private ChooseDialog pickerDialog;
	// which field opened the shared picker dialog
	private int pickerIndex=-1;
	/**
	 * Option lists read from string-array resources in initData; each backs one choice field, and
	 * thirdOptions and fourOptions come from the same resource.
	 */
	private String[] firstOptions,secondOptions,thirdOptions,fourOptions,fiveOptions,sixOptions,sevenOptions,eightOptions,pattonOptions,educationOptions,
	educationLevelOptions,schoolTimeOptions;
	/**
	 * Holds the adapter most recently put into the dialog; onItemClick reads the identity label
	 * from it because that list can be either of two arrays.
	 */
	private ArrayAdapter adapter;
	/**
	 * Chosen positions in the option lists, one per choice field; each stays -1 until a choice is
	 * made or fillForm looks it up, and the save sends it as a string. For example, picking the
	 * third income type leaves firstIndex at 2 and sends "2".
	 */
	private int firstIndex=-1,secondIndex=-1,thirdIndex=-1,fourIndex=-1,fiveIndex=-1,sixIndex=-1,
			sevenIndex=-1,eightIndex=-1,pattonIndex=-1,educationIndex=-1,schoolTimeIndex=-1;
	/**
	 * Set from the arguments at start-up and replaced by a fresh object on each save.
	 */
	private UserBorrower userBorrower;
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		firstOptions=getResources().getStringArray(R.array.souru_type);
		secondOptions=getResources().getStringArray(R.array.work_time);
		thirdOptions=getResources().getStringArray(R.array.base_spinner_boolean);
		fourOptions=getResources().getStringArray(R.array.base_spinner_boolean);
		fiveOptions=getResources().getStringArray(R.array.job_type3);
		pattonOptions=getResources().getStringArray(R.array.job_type);
		sixOptions=getResources().getStringArray(R.array.yinye_nianxian);
		sevenOptions=getResources().getStringArray(R.array.yinye_time);
		eightOptions=getResources().getStringArray(R.array.yinye_place);
		educationOptions=getResources().getStringArray(R.array.company_type);
		educationLevelOptions=getResources().getStringArray(R.array.wenhua_status);
		schoolTimeOptions=getResources().getStringArray(R.array.school_time);
		
		// Without the usermessage key the form stays empty and every index stays at -1.
		Bundle b =getArguments();
		if(b.containsKey("usermessage")){
			userBorrower=(UserBorrower)b.getSerializable("usermessage");
			fillForm(userBorrower);
		}
	}
	
	/**
	 * Wraps the borrower in the arguments Bundle under usermessage, the key that initData reads
	 * back.
	 */
	public static MineMessageWorkFragment newInstance(UserBorrower use){
		MineMessageWorkFragment f=new MineMessageWorkFragment();
		Bundle bundle=new Bundle();
		bundle.putSerializable("usermessage", use);
		f.setArguments(bundle);
		return f;
	}
	
	@Override
	protected void handleMessage(Message msg) {
		// Hides the indicator that showLoading turned on before the request, whatever kind of
		// message arrives.
		hideLoading();
		super.handleMessage(msg);
		switch (msg.what) {
		case saveMessage:
			// Only an arg1 of 0 is handled; any other value ends with no toast.
			switch (msg.arg1) {
			case 0:
				@SuppressWarnings("unchecked")
				BaseResult<GoldInfo> re=(BaseResult<GoldInfo>) msg.obj;
				// Once checkResult accepts the reply, a positive addgold shows the number of coins
				// added, and otherwise a plain success toast appears. For example, addgold 5 gives
				// a toast containing 5, while a null result falls through to the plain toast.
				if(checkResult(re)){
					if(re.getResult()!=null&&re.getResult().getAddgold()>0){
						showToast("增加金币"+re.getResult().getAddgold()+"个");
					}else{
						showToast("修改成功");
					}
					// Leaves a flag in the application's temp store so that other code reading
					// mine_need_update can tell the data changed.
					CreditApplication.getInstance().putTempObj("mine_need_update",true);
				}
				break;
			}
			break;
		// Shows a failure toast only; no fields or indices change.
		case loadFailMessage:
			showToast("加载失败");
			break;
		}
	}
	
	@Override
	public View createView(LayoutInflater inflater) {
		// Inflates the form and looks up every view the other methods use, so fillForm and the
		// listeners depend on this having run.
		root = inflater.inflate(R.layout.activity_mine_messge_work, null);
        identityText=(TextView)root.findViewById(R.id.mine_message_shenfen);
        workLayout1=(LinearLayout)root.findViewById(R.id.shangban_linear1);
		incomeTypeText=(TextView)root.findViewById(R.id.loan_souruxingshi);
		workLayout2=(LinearLayout)root.findViewById(R.id.shangban_linear2);
		monthlyIncomeEdit=(EditText)root.findViewById(R.id.loan_yuesouru);
		workLayout4=(LinearLayout)root.findViewById(R.id.shangban_linear4);
		companyTypeText=(TextView)root.findViewById(R.id.loan_companyType);
		workLayout3=(LinearLayout)root.findViewById(R.id.shangban_linear3);
		workTimeText=(TextView)root.findViewById(R.id.loan_workTime);
		enterpriseLayout1=(LinearLayout)root.findViewById(R.id.qiye_linear1);
		businessYearText=(TextView)root.findViewById(R.id.loan_jingyingTime);
		enterpriseLayout2=(LinearLayout)root.findViewById(R.id.qiye_linear2);
		licenseYearText=(TextView)root.findViewById(R.id.loan_zhizhaoTime);
		enterpriseLayout3=(LinearLayout)root.findViewById(R.id.qiye_linear3);
		bankFlowEdit=(EditText)root.findViewById(R.id.loan_liushuiTime);
		enterpriseLayout4=(LinearLayout)root.findViewById(R.id.qiye_linear4);
		registerPlaceText=(TextView)root.findViewById(R.id.loan_place);
		reserveFundText=(TextView)root.findViewById(R.id.mine_message_gongjijing);
		socialSecurityText=(TextView)root.findViewById(R.id.mine_message_shebao);
		nextButton=(Button)root.findViewById(R.id.mine_message_next);
		schoolLayout1=(LinearLayout)root.findViewById(R.id.school_linear1);
		schoolEdit=(EditText)root.findViewById(R.id.loan_school);
		schoolLayout2=(LinearLayout)root.findViewById(R.id.school_linear2);
		educationText=(TextView)root.findViewById(R.id.loan_education);
		schoolLayout3=(LinearLayout)root.findViewById(R.id.school_linear3);
		admissionTimeText=(TextView)root.findViewById(R.id.loan_schoolTime);
		return root;
	}

	@Override
	protected void bindListeners() {
		// Builds the request body from scratch instead of editing the loaded borrower.
		nextButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				userBorrower = new UserBorrower();
				// Each field is copied only when its view shows text, so empty fields stay unset
				// on the new object. Choice fields send their stored position as a string, and
				// typed fields send the typed text.
				if(!TextUtils.isEmpty(identityText.getText().toString())){
					// fiveIndex is a position in whichever list the identity dialog last showed,
					// which can be pattonOptions rather than fiveOptions.
					userBorrower.setUsertype(fiveIndex+"");
				}
				if(!TextUtils.isEmpty(incomeTypeText.getText().toString())){
					userBorrower.setIncomepatton(firstIndex+"");
				}
				if(!TextUtils.isEmpty(monthlyIncomeEdit.getText().toString())){
					userBorrower.setIncome(monthlyIncomeEdit.getText().toString());
				}
				if(!TextUtils.isEmpty(companyTypeText.getText().toString())){
					userBorrower.setCompanytype(pattonIndex+"");
				}
				if(!TextUtils.isEmpty(workTimeText.getText().toString())){
					userBorrower.setCurrentlong(secondIndex+"");
				}
				if(!TextUtils.isEmpty(businessYearText.getText().toString())){
					userBorrower.setBusinesslong(sixIndex+"");
				}
				if(!TextUtils.isEmpty(licenseYearText.getText().toString())){
					userBorrower.setLicenselong(sevenIndex+"");
				}
				if(!TextUtils.isEmpty(bankFlowEdit.getText().toString())){
					userBorrower.setEnterjour(bankFlowEdit.getText().toString());
				}
				if(!TextUtils.isEmpty(registerPlaceText.getText().toString())){
					userBorrower.setRegistaddress(eightIndex+"");
				}
				if(!TextUtils.isEmpty(reserveFundText.getText().toString())){
					userBorrower.setHavareserfund(thirdIndex+"");
				}
				if(!TextUtils.isEmpty(socialSecurityText.getText().toString())){
					userBorrower.setHavaresersecur(fourIndex+"");
				}
				if(!TextUtils.isEmpty(schoolEdit.getText().toString())){
					userBorrower.setSchool(schoolEdit.getText().toString());
				}
				if(!TextUtils.isEmpty(educationText.getText().toString())){
					userBorrower.setEducation(educationIndex+"");
				}
				if(!TextUtils.isEmpty(admissionTimeText.getText().toString())){
					userBorrower.setAdmissiontime(schoolTimeIndex+"");
				}
				// The loading indicator stays visible until handleMessage hides it.
				showLoading();
				HttpRequestUtils.loadModifyPersonMessage(userBorrower, context, handler, callback);
			}
		});
		incomeTypeText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0){
				// The same pattern repeats for every choice field: create the dialog once, tag the
				// field in pickerIndex, then swap in that field's list and send clicks back to
				// this fragment.
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				// 0 routes the coming click to the income-type case in onItemClick.
				pickerIndex=0;
				pickerDialog.show();
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,firstOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		workTimeText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=1;
				pickerDialog.show();
			adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,secondOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		reserveFundText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=2;
				pickerDialog.show();
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,thirdOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		socialSecurityText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=3;
				pickerDialog.show();
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,fourOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		identityText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=4;
				pickerDialog.show();
				// The student flag in the application's temp store selects pattonOptions, and
				// otherwise fiveOptions is used. isHaveMemeberByKey is checked first, so
				// getTempObject is read only when the key exists.
				if(CreditApplication.getInstance().isHaveMemeberByKey("student") && (Boolean)CreditApplication.getInstance().getTempObject("student")){
					adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,pattonOptions);
					pickerDialog.setAdapter(adapter);
					pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
				}else{	
					adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,fiveOptions);		
					pickerDialog.setAdapter(adapter);
					pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
				}
			}
		});
		businessYearText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=5;
				pickerDialog.show();
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,sixOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		licenseYearText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=6;
				pickerDialog.show();
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,sevenOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		registerPlaceText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=7;
				pickerDialog.show();
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,eightOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		companyTypeText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=8;
				pickerDialog.show();
				// The company type field is backed by educationOptions, and case 8 in onItemClick
				// reads the same array.
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,educationOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		educationText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=9;
				pickerDialog.show();
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,educationLevelOptions);
				pickerDialog.setAdapter(adapter);
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
		admissionTimeText.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(pickerDialog==null){
					pickerDialog = new ChooseDialog(context);
				}
				pickerIndex=10;
				pickerDialog.show();
				adapter= new ArrayAdapter<String>(context,R.layout.simple_spinner_item,schoolTimeOptions);
				pickerDialog.setAdapter(adapter);
				// Only the admission-time picker calls setTallHeight on the shared dialog.
				pickerDialog.setTallHeight();
				pickerDialog.setOnItemClickListener(MineMessageWorkFragment.this);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Closes the dialog first. The branch is then picked by pickerIndex, the tag left by the
		// field that opened it, and position indexes the same array that field put in the adapter.
		pickerDialog.dismiss();
		switch (pickerIndex) {
		case 0:
			firstIndex=position;
			incomeTypeText.setText(firstOptions[position]);
			break;
		case 1:
			secondIndex=position;
			workTimeText.setText(secondOptions[position]);
			break;
		case 2:
			thirdIndex=position;
			reserveFundText.setText(thirdOptions[position]);
			break;
		case 3:
			fourIndex=position;
			socialSecurityText.setText(fourOptions[position]);
			break;
		case 4:
			fiveIndex=position;
			// The label comes from the adapter rather than from an array because the identity list
			// may be pattonOptions or fiveOptions.
			identityText.setText((String)adapter.getItem(position));
			// Sections follow position: 0 or 3 shows the four work rows, 1 or 2 the four
			// enterprise rows, and 4 the school rows, while any other position leaves visibility
			// as it was. For example, position 2 hides the work and school rows and shows the
			// enterprise rows.
			if(position==0||position==3){
				workLayout1.setVisibility(View.VISIBLE);
				workLayout2.setVisibility(View.VISIBLE);
				workLayout3.setVisibility(View.VISIBLE);
				workLayout4.setVisibility(View.VISIBLE);
				enterpriseLayout1.setVisibility(View.GONE);
				enterpriseLayout2.setVisibility(View.GONE);
				enterpriseLayout3.setVisibility(View.GONE);
				enterpriseLayout4.setVisibility(View.GONE);
				schoolLayout1.setVisibility(View.GONE);
				schoolLayout2.setVisibility(View.GONE);
				schoolLayout3.setVisibility(View.GONE);
			}else if(position==1||position==2){
				workLayout1.setVisibility(View.GONE);
				workLayout2.setVisibility(View.GONE);
				workLayout3.setVisibility(View.GONE);
				workLayout4.setVisibility(View.GONE);
				enterpriseLayout1.setVisibility(View.VISIBLE);
				enterpriseLayout2.setVisibility(View.VISIBLE);
				enterpriseLayout3.setVisibility(View.VISIBLE);
				enterpriseLayout4.setVisibility(View.VISIBLE);
				schoolLayout1.setVisibility(View.GONE);
				schoolLayout2.setVisibility(View.GONE);
				schoolLayout3.setVisibility(View.GONE);
			}else if(position==4){
				workLayout1.setVisibility(View.GONE);
				workLayout2.setVisibility(View.GONE);
				workLayout3.setVisibility(View.GONE);
				workLayout4.setVisibility(View.GONE);
				enterpriseLayout1.setVisibility(View.GONE);
				enterpriseLayout2.setVisibility(View.GONE);
				enterpriseLayout3.setVisibility(View.GONE);
				enterpriseLayout4.setVisibility(View.GONE);
				schoolLayout1.setVisibility(View.VISIBLE);
				schoolLayout2.setVisibility(View.VISIBLE);
				schoolLayout3.setVisibility(View.VISIBLE);
			}
			break;
		case 5:
			sixIndex=position;
			businessYearText.setText(sixOptions[position]);
			break;
		case 6:
			sevenIndex=position;
			licenseYearText.setText(sevenOptions[position]);
			break;
		case 7:
			eightIndex=position;
			registerPlaceText.setText(eightOptions[position]);
			break;
		case 8:
			pattonIndex=position;
			companyTypeText.setText(educationOptions[position]);
			break;
		case 9:
			educationIndex=position;
			educationText.setText(educationLevelOptions[position]);
			break;
		case 10:
			schoolTimeIndex=position;
			admissionTimeText.setText(schoolTimeOptions[position]);
			break;
		}
	}

	/**
	 * Shows each stored value as the field text and looks up its position in the matching option
	 * list with FileUtil.findIndexFromArray, so a later save without re-picking still sends an
	 * index. A null user leaves the form untouched.
	 */
	private void fillForm(UserBorrower user){
		if(user!=null){
			// The identity position is always looked up in fiveOptions, even when the picker would
			// offer pattonOptions.
			fiveIndex=FileUtil.findIndexFromArray(fiveOptions, user.getUsertype());
			identityText.setText(user.getUsertype());
			// Unlike onItemClick, which switches sections by position, this picks them by the
			// trimmed label. "上班族" or "自由职业" shows the work rows, "个体户" or "企业主" the enterprise
			// rows, and "学生" the school rows, while a null or other label leaves visibility
			// unchanged. If the order of labels in the identity array changes, the two methods
			// will disagree.
			if(user.getUsertype()!=null&&(user.getUsertype().trim().equals("上班族")||user.getUsertype().trim().equals("自由职业"))){
				workLayout1.setVisibility(View.VISIBLE);
				workLayout2.setVisibility(View.VISIBLE);
				workLayout3.setVisibility(View.VISIBLE);
				workLayout4.setVisibility(View.VISIBLE);
				enterpriseLayout1.setVisibility(View.GONE);
				enterpriseLayout2.setVisibility(View.GONE);
				enterpriseLayout3.setVisibility(View.GONE);
				enterpriseLayout4.setVisibility(View.GONE);
				schoolLayout1.setVisibility(View.GONE);
				schoolLayout2.setVisibility(View.GONE);
				schoolLayout3.setVisibility(View.GONE);
			}else if(user.getUsertype()!=null&&(user.getUsertype().trim().equals("个体户")||user.getUsertype().trim().equals("企业主"))){
				workLayout1.setVisibility(View.GONE);
				workLayout2.setVisibility(View.GONE);
				workLayout3.setVisibility(View.GONE);
				workLayout4.setVisibility(View.GONE);
				enterpriseLayout1.setVisibility(View.VISIBLE);
				enterpriseLayout2.setVisibility(View.VISIBLE);
				enterpriseLayout3.setVisibility(View.VISIBLE);
				enterpriseLayout4.setVisibility(View.VISIBLE);
				schoolLayout1.setVisibility(View.GONE);
				schoolLayout2.setVisibility(View.GONE);
				schoolLayout3.setVisibility(View.GONE);
			}else if(user.getUsertype()!=null&&(user.getUsertype().trim().equals("学生"))){
				workLayout1.setVisibility(View.GONE);
				workLayout2.setVisibility(View.GONE);
				workLayout3.setVisibility(View.GONE);
				workLayout4.setVisibility(View.GONE);
				enterpriseLayout1.setVisibility(View.GONE);
				enterpriseLayout2.setVisibility(View.GONE);
				enterpriseLayout3.setVisibility(View.GONE);
				enterpriseLayout4.setVisibility(View.GONE);
				schoolLayout1.setVisibility(View.VISIBLE);
				schoolLayout2.setVisibility(View.VISIBLE);
				schoolLayout3.setVisibility(View.VISIBLE);
			}
			incomeTypeText.setText(user.getIncomepatton());
			firstIndex=FileUtil.findIndexFromArray(firstOptions, user.getIncomepatton());
			// Monthly income, bank flow and school are free text, so no index is looked up for
			// them.
			monthlyIncomeEdit.setText(user.getIncome());
			companyTypeText.setText(user.getCompanytype());
			pattonIndex=FileUtil.findIndexFromArray(educationOptions, user.getCompanytype());
			workTimeText.setText(user.getCurrentlong());
			secondIndex=FileUtil.findIndexFromArray(secondOptions, user.getCurrentlong());
			businessYearText.setText(user.getBusinesslong());
			sixIndex=FileUtil.findIndexFromArray(sixOptions, user.getBusinesslong());
			licenseYearText.setText(user.getLicenselong());
			sevenIndex=FileUtil.findIndexFromArray(sevenOptions, user.getLicenselong());
			bankFlowEdit.setText(user.getEnterjour());
			registerPlaceText.setText(user.getRegistaddress());
			eightIndex=FileUtil.findIndexFromArray(eightOptions, user.getRegistaddress());
			reserveFundText.setText(user.getHavareserfund());
			thirdIndex=FileUtil.findIndexFromArray(thirdOptions, user.getHavareserfund());
			socialSecurityText.setText(user.getHavaresersecur());
			fourIndex=FileUtil.findIndexFromArray(fourOptions, user.getHavaresersecur());
			schoolEdit.setText(user.getSchool());
			educationText.setText(user.getEducation());
			educationIndex=FileUtil.findIndexFromArray(educationLevelOptions, user.getEducation());
			admissionTimeText.setText(user.getAdmissiontime());
			schoolTimeIndex=FileUtil.findIndexFromArray(schoolTimeOptions, user.getAdmissiontime());
		}
	}
}
