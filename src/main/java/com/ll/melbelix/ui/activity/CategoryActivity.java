package com.ll.melbelix.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.ll.melbelix.ui.fragment.CategoryFragment;
import com.ll.freereader2.R;

/**
 * The category page: the male and female categories (CategoryFragment).
 */
public class CategoryActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_host);
        ((TextView) findViewById(R.id.store_host_title)).setText(R.string.store_category_title);
        findViewById(R.id.store_host_back).setOnClickListener(v -> finish());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.store_host_container, new CategoryFragment()).commit();
        }
    }
}
