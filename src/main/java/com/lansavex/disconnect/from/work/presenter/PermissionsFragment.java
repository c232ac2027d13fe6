/*
 * Stands in SyncConfigFragment's container while GET_ACCOUNTS is not granted: one line says why
 * the permission is needed, and a fresh start asks for it (with READ_CONTACTS, which the contact
 * photo query needs). Once GET_ACCOUNTS is granted it puts SyncConfigFragment back and has the
 * account registry reload.
 */
package com.lansavex.disconnect.from.work.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lansavex.disconnect.from.work.model.services.AccountRegistryService;
import com.lansavex.quiet_for_gmail.R;

public class PermissionsFragment extends Fragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			requestPermissions(new String[]{Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS}, 1);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.permissions_fragment, container, false);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			getFragmentManager().beginTransaction().replace(getId(), new SyncConfigFragment()).commit();
			AccountRegistryService.instance.refresh(null);
		}
	}
}
