package com.norvivio.yarimelma.ui.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norvivio.yarimelma.R;

import unnamed.BillingClient;
import unnamed.HomeFragment;
import unnamed.MessageUtils;
import unnamed.UserProfile;

/**
 * Membership: the licence as the server last gave it (locationCode 1 is a licensed member) and
 * the purchase of one. A purchase changes nothing here; the server grants the licence.
 */
public class AccountFragment extends HomeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_account, container, false);
        setToolbarTitleRes(R.string.menu_account);
        boolean licensed = UserProfile.loadCurrent(getContext()).locationCode == 1;
        ((TextView) root.findViewById(R.id.membership)).setText(licensed ? R.string.account_licensed : R.string.account_standard);
        root.findViewById(R.id.buy).setOnClickListener(view -> BillingClient.launchPurchase(requireActivity(), "licence", paid -> {
            if (!paid) MessageUtils.showToastFromResource(getContext(), R.string.account_unpaid, Toast.LENGTH_LONG);
        }));
        return root;
    }
}
