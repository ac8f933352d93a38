/*
 * Edits a borrower's personal details (name, phone, ID number, city, marital status and education)
 * and submits them as a profile update. newInstance packs a UserBorrower into the arguments, and
 * initData loads the option arrays, prefills the views from that borrower and locks the phone
 * field. Marital status and education are picked from one shared ChooseDialog, and pickerTarget
 * tells onItemClick which array and view a tap belongs to. The city comes back from
 * CountryChooseActivity through onActivityResult. On save the inputs are checked, copied into a
 * fresh UserBorrower and sent through HttpRequestUtils, and handleMessage turns the reply into a
 * toast and an app-wide refresh flag.
 */
package com.iot.glb.ui.mine.personmessage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseFragment;
import com.iot.glb.base.CreditApplication;
import com.iot.glb.bean.BaseResult;
import com.iot.glb.bean.Country;
import com.iot.glb.bean.GoldInfo;
import com.iot.glb.bean.UserBorrower;
import com.iot.glb.net.HttpRequestUtils;
import com.iot.glb.ui.loan.big.CountryChooseActivity;
import com.iot.glb.utils.FileUtil;
import com.iot.glb.widght.ChooseDialog;

/**
 * 个人信息
 */
public class MineMessagePersonFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    private EditText nameInput;
    private EditText phoneInput;
    private EditText idInput;

    private TextView cityView;
    private TextView marriedView;
    private TextView educationView;

    private Button saveButton;

    /**
     * Holds the prefilled borrower until the first save, which replaces it with a new object
     * carrying only the non-empty fields.
     */
    private UserBorrower borrower;
    private ArrayAdapter<String> adapter;
    /**
     * Compared with message.what in handleMessage. A msgSuccess with arg1 of 0 is treated as a
     * finished save, while msgFailure only shows an error toast.
     */
    public final int msgSuccess = 1;//成功
    public final int msgFailure = 2;//失败

    private Country selectedCountry;

    private ChooseDialog chooseDialog;

    /**
     * Each picker's click listener sets this just before the dialog opens, so the shared dialog's
     * item taps update the right view and index. It keeps its last value after the dialog closes.
     */
    private int pickerTarget = -1;//1是已婚未婚状态，2是文化状态

    private String[] marriedOptions = null;
    private String[] educationOptions = null;

    /**
     * Positions in marriedOptions and educationOptions, sent to the server as strings. They stay
     * -1 until a choice is made or fillFields looks one up.
     */
    private int marriedIndex = -1;
    private int educationIndex = -1;

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Loaded before fillFields runs, because fillFields looks up the saved values in these
        // arrays.
        marriedOptions=getResources().getStringArray(R.array.married_status);
        educationOptions=getResources().getStringArray(R.array.wenhua_status);

        Bundle bundle =getArguments();
        // newInstance always stores this key, even for a null borrower, and fillFields skips a
        // null one.
        if (bundle.containsKey("usermessage")) {
            borrower = (UserBorrower) bundle.getSerializable("usermessage");
            fillFields(borrower);
        }

        // The phone number is shown but cannot be edited, and it is still read and checked on
        // save.
        phoneInput.setEnabled(false);
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        // initData writes into these views, so they have to be looked up here before it runs.
        rootView = inflater.inflate(R.layout.fragment_mine_messge_person, null);
        nameInput = (EditText) rootView.findViewById(R.id.mine_message_name);// 姓名
        phoneInput = (EditText) rootView.findViewById(R.id.mine_message_phone);// 电话
        idInput = (EditText) rootView.findViewById(R.id.mine_message_id);// 身份证号

        cityView = (TextView) rootView.findViewById(R.id.mine_message_city);
        marriedView = (TextView) rootView.findViewById(R.id.mine_message_married);
        educationView = (TextView) rootView.findViewById(R.id.mine_message_wenhua);

        saveButton = (Button) rootView.findViewById(R.id.mine_message_save);
        return rootView;
    }

    public static MineMessagePersonFragment newInstance(UserBorrower baseMessage) {
        MineMessagePersonFragment fragment = new MineMessagePersonFragment();
        Bundle args = new Bundle();
        args.putSerializable("usermessage", baseMessage);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleMessage(Message message) {
        // Hides the progress shown on save for every message, before the base class handles it.
        dismissProgress();
        super.handleMessage(message);
        switch (message.what) {
            case msgSuccess://成功
                switch (message.arg1) {
                    case 0://成功
                        BaseResult baseResult = (BaseResult) message.obj;
                        if (isResultOk(baseResult)) {
                            // A null result or a gold count of zero or less gives the plain
                            // success toast, while an addgold of 5 gives the toast with 5 coins
                            // added.
                            if (baseResult.getResult()==null || ((GoldInfo) baseResult.getResult()).getAddgold() <= 0) {
                                showToast("修改成功");
                            } else {
                                showToast("增加金币" + ((GoldInfo) baseResult.getResult()).getAddgold() + "个");
                            }
                            // Sets an app-wide flag under "mine_need_update" so other screens can
                            // tell the profile changed.
                            CreditApplication.getInstance().putData("mine_need_update", true);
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
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name=nameInput.getText().toString();
                String phone=phoneInput.getText().toString();
                String id =idInput.getText().toString();

                // Each check lets an empty field through and rejects only a filled one of the
                // wrong length. A 1-character name, a phone that is not 11 characters (for example
                // 7 digits) or an ID that is not 18 characters stops the save with a toast.
                if(!TextUtils.isEmpty(name)&&name.length()<2){
                    showToast("姓名长度不能小于2位");
                    return;
                }
                if(!TextUtils.isEmpty(phone)&&phone.length()!=11){
                    showToast("手机号不正确");
                    return;
                }
                //身份证验证
                if(!TextUtils.isEmpty(id) && id.length()!=18){
                    showToast("身份证号不正确");
                    return;
                }

                 /*验证结束*/
                borrower=new UserBorrower();
                if(!TextUtils.isEmpty(nameInput.getText().toString())){
                    borrower.setName(nameInput.getText().toString());
                }
                if(!TextUtils.isEmpty(phoneInput.getText().toString())){
                    borrower.setMobile(phoneInput.getText().toString());
                }
                if(!TextUtils.isEmpty(idInput.getText().toString())) {
                    borrower.setIdcard(idInput.getText().toString());
                }
                // The city text is sent as the city code. After a pick in CountryChooseActivity it
                // is the chosen country's name, and otherwise it is the prefilled value.
                if (!TextUtils.isEmpty(cityView.getText().toString())) {
                    borrower.setCitycode(cityView.getText().toString());
                }
                // Sends the chosen position rather than the label, so picking the third marital
                // option sends "2".
                if (!TextUtils.isEmpty(marriedView.getText().toString())) {
                    borrower.setIsmarry(""+marriedIndex);
                }
                if (!TextUtils.isEmpty(educationView.getText().toString())) {
                    borrower.setEducation(""+educationIndex);
                }
                    //告诉显示progress
                    showProgress();
                HttpRequestUtils.loadModifyPersonMessage(borrower,context, handler, requestTag);
            }
        });

        marriedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickerTarget = 1;


                // The dialog is created on first use and reused by both pickers. A new adapter and
                // this fragment as listener are set each time it opens.
                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }

                chooseDialog.show();

                adapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, marriedOptions);
                chooseDialog.setAdapter(adapter);
                chooseDialog.setOnItemClickListener(MineMessagePersonFragment.this);

            }
        });

        educationView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickerTarget = 2;

                if (chooseDialog == null) {
                    chooseDialog = new ChooseDialog(context);
                }

                chooseDialog.show();

                ArrayAdapter<String> educationAdapter = new ArrayAdapter<>(context, R.layout.simple_spinner_item, educationOptions);
                chooseDialog.setAdapter(educationAdapter);
                chooseDialog.setOnItemClickListener(MineMessagePersonFragment.this);
            }
        });


        cityView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,CountryChooseActivity.class);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });

    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                            long arg3) {
        // The dialog is closed first. Then arg2, the tapped position, indexes the same array the
        // adapter was built from.
        chooseDialog.dismiss();
        switch (pickerTarget) {
            case 1:
                marriedView.setText(marriedOptions[arg2]);
                marriedIndex = arg2;
                break;
            case 2:
                educationView.setText(educationOptions[arg2]);
                educationIndex = arg2;
            default:
                break;
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {// 返回
            // The country comes back as a serializable extra under "country", and a missing one
            // leaves the city text unchanged.
            selectedCountry=(Country) data.getSerializableExtra("country");
            if (selectedCountry!=null) {
                cityView.setText(selectedCountry.getName());
            }

        }
    }

    private void fillFields(UserBorrower borrower) {

        if (borrower != null) {
            nameInput.setText(borrower.getName());
            phoneInput.setText(borrower.getMobile());
            idInput.setText(borrower.getIdcard());
            // Moves the cursor to the end of the prefilled ID number.
            idInput.setSelection(idInput.getText().length());
            cityView.setText(borrower.getCitycode());
            marriedView.setText(borrower.getIsmarry());
            // The saved value is shown as-is and its index is looked up in the option array, so a
            // later save without a new pick sends that looked-up index.
            marriedIndex = FileUtil.indexOf(marriedOptions,borrower.getIsmarry());
            educationView.setText(borrower.getEducation());
            educationIndex = FileUtil.indexOf(educationOptions,borrower.getEducation());
        }
    }

}
