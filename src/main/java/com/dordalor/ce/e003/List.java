package com.dordalor.ce.e003;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

// Book List: one row a book, a tap opens its text in BText
public class List extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String[] sa_bk = new String[BText.sa_Idb.length];
        for (int i = 0; i < sa_bk.length; i++) sa_bk[i] = getString(R.string.book, i + 1);
        ListView lsv_bk = new ListView(this);
        lsv_bk.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sa_bk));
        lsv_bk.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // BText skips the first letter of "bn" and reads the rest as the index into sa_Idb
                Intent it = new Intent(List.this, BText.class);
                it.putExtra("bn", "b" + position);
                it.putExtra("bs", sa_bk[position]);
                startActivity(it);
            }
        });
        setContentView(lsv_bk);
    }
}
