// Stand-in for the consent SDK's country picker (com.zalrelin.guide.activity.CountrySettingActivity): a
// list of countries; the one tapped becomes the SDK's country.
package com.zalrelin.guide.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import com.zalrelin.core.FantasyCore;
import com.zalrelin.guide.activity.dialog.CountryDialog;

public class CountrySettingActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> names = new ArrayList<>();
        for (CountryDialog.Country country : CountryDialog.COUNTRIES) {
            names.add(country.name);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FantasyCore core = FantasyCore.getInstance();
                if (core.context == null) {
                    core.context = getApplicationContext();
                }
                core.storage.setCountryCode(CountryDialog.COUNTRIES.get(position).code);
                finish();
            }
        });
        setContentView(list);
    }
}
