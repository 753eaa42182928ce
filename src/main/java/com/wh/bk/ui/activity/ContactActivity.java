/*
 * Hosts a ContactFragment and returns its selection. onCreate reads selectType (default 1) and
 * departCode from the intent, gives the fragment true and departCode as its "value" and "value1"
 * arguments, and registers itself as the item listener. onItemClick returns the chosen contacts as
 * "value" and the unchanged selectType as "value1" with RESULT_OK, then closes.
 */
package com.wh.bk.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.wh.bk.R;
import com.wh.bk.bean.ContactsEntity;
import com.wh.bk.ui.base.SwipeRefreshBaseActivity;
import com.wh.bk.ui.fragment.ContactFragment;

import java.util.ArrayList;

public class ContactActivity extends SwipeRefreshBaseActivity  implements ContactFragment.OnClickContactItemListener {
    private int selectType;
    private String departCode;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // selectType is not used here except to be echoed back in the result.
        selectType = getIntent().getIntExtra("value", 1);
        departCode = getIntent().getStringExtra("value1");
        ContactFragment contactFragment = new ContactFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("value", true);
        bundle.putString("value1",departCode);
        contactFragment.setArguments(bundle);
        contactFragment.setOnClickContactItemListener(this);
        // Replacing drops the fragment restored after a rotation, which has no listener.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, contactFragment).commit();

    }

    @Override public int providerLayoutId() {
        return R.layout.activity_contact;
    }


    @Override public void onItemClick(ArrayList<ContactsEntity> contactsEntityList) {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("value", contactsEntityList);
        intent.putExtra("value1", selectType);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


}
