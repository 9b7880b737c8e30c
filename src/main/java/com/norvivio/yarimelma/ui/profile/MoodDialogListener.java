/*
 * Opens the mood picker on the user's own profile: a full-width borderless dialog whose
 * RecyclerView lists MoodItem.loadAll entries through a MoodAdapter. The chosen index is read from
 * the static MoodAdapter.selectedMood when the dialog closes. If that index is 0 or more and the
 * fragment has a profile, one request goes out through ApiClient with the profile's id, its
 * session token as "s", and the index as "moo". The fragment's dialogRecycler and
 * dialogLayoutManager are replaced on each opening.
 */
package com.norvivio.yarimelma.ui.profile;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.yarimelma.R;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.MoodAdapter;
import unnamed.MoodCallback;
import unnamed.MoodItem;
import unnamed.MoodRequest;
import unnamed.ProgressDialogHelper;

public final class MoodDialogListener implements View.OnClickListener {

    public final ProfileFragment fragment;
    public final LayoutInflater inflater;
    public final ViewGroup group;
    public final View parentView;

    public MoodDialogListener(LayoutInflater inflater, View parentView, ViewGroup group, ProfileFragment fragment) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.group = group;
        this.parentView = parentView;
    }

    @Override
    public final void onClick(View v) {
        // Reset before showing, so closing by an outside touch without picking sends nothing
        // instead of reusing an earlier index.
        MoodAdapter.selectedMood = -1;
        Dialog moodDialog = new Dialog(fragment.mainActivity, R.style.Body_ThemeOverlay_MaterialComponents_MaterialAlertDialog);
        View moodView = inflater.inflate(R.layout.dialog_mood, group, false);
        moodDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Full width, unlike the invitation dialog, which wraps its content.
        moodDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        moodDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        moodDialog.setCanceledOnTouchOutside(true);
        moodDialog.setContentView(moodView);
        moodDialog.show();
        moodDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Only values of 0 or more count as a choice. A null profile also skips the
                // request.
                if (MoodAdapter.selectedMood > -1) {
                    if (fragment.profileViewModel.profile != null) {
                        ProgressDialogHelper.show(fragment.getContext());
                        HashMap<String, String> moodParams = new HashMap<>();
                        moodParams.put("id", Integer.toString(fragment.profileViewModel.profile.userId));
                        moodParams.put("s", fragment.profileViewModel.profile.sessionToken);
                        // The index is sent as decimal text, e.g. selection 4 becomes "4".
                        moodParams.put("moo", Integer.toString(MoodAdapter.selectedMood));
                        ApiClient.getInstance().send(new MoodRequest(fragment, moodParams), new MoodCallback(fragment));
                    }
                }
            }
        });
        // The same fragment fields are written by InviteClickListener, so they always refer to the
        // dialog opened last.
        fragment.dialogRecycler = moodDialog.findViewById(R.id.recycler_view);
        fragment.dialogLayoutManager = new LinearLayoutManager(parentView.getContext(), RecyclerView.VERTICAL, false);
        // setOrientation replaces the VERTICAL given to the constructor, so this list scrolls
        // horizontally.
        fragment.dialogLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        fragment.dialogRecycler.setLayoutManager(fragment.dialogLayoutManager);
        fragment.dialogRecycler.setAdapter(new MoodAdapter(parentView.getContext(), moodDialog, MoodItem.loadAll(parentView.getContext())));
    }
}
