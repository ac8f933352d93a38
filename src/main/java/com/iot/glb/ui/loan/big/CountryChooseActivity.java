package com.iot.glb.ui.loan.big;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvovo.jielema.R;
import com.iot.glb.base.BaseTitleActivity;
import com.iot.glb.bean.Country;

/**
 * 选择城市: the cities of array country_cities; tapping one returns it to the caller (started for
 * request code 1) as {country=Country} with RESULT_OK. Back returns nothing.
 */
public class CountryChooseActivity extends BaseTitleActivity {

    private ListView cityList;
    private String[] cities;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_choose);
        setUpViews();
        setUpDatas();
        setListenner();
    }

    @Override
    protected void setUpViews() {
        super.setUpViews();
        cityList = (ListView) findViewById(R.id.country_lvcountry);
    }

    @Override
    protected void setUpDatas() {
        mTitle.setText("选择城市");
        // The array is kept in cities so that the click handler can map a list position back to
        // its name.
        cities = getResources().getStringArray(R.array.country_cities);
        cityList.setAdapter(new ArrayAdapter<>(context, R.layout.item_country_choose, R.id.country_name, cities));
    }

    @Override
    protected void setListenner() {
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // position indexes cities directly, because the ArrayAdapter shows the array in
                // its own order and no header rows are added.
                data.putExtra("country", new Country(cities[position]));
                // setResult has to come before finish() for the caller's onActivityResult to
                // receive RESULT_OK and the extra.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }
}
