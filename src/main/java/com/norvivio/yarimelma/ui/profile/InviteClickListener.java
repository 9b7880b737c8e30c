/*
 * Opens the invitation picker from a ProfileFragment after checking the status code of the profile
 * being viewed. Status "D" and any code other than "A" only show a toast, and "A" with
 * businessCode 1 shows a block message instead of the dialog. Otherwise it builds a borderless
 * dialog listing Profession.getAll entries through an InviteAdapter, and stores that list and its
 * layout manager on the fragment. When the dialog closes, a selection of 0 or more in the static
 * InviteAdapter.selectedInvite sends one invite request through ApiClient using the fragment's
 * partner credentials.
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
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvivio.yarimelma.R;

import java.util.HashMap;

import unnamed.ApiClient;
import unnamed.InviteAdapter;
import unnamed.InviteCallback;
import unnamed.UrlRequestCallable;
import unnamed.MessageUtils;
import unnamed.Profession;
import unnamed.ProgressDialogHelper;
import unnamed.UserProfile;

public final class InviteClickListener implements View.OnClickListener {

    /**
     * Supplies profileViewModel, viewMode and mainActivity, and receives the dialog's RecyclerView
     * and layout manager.
     */
    public final ProfileFragment fragment;
    public final View parentView;
    public final LayoutInflater inflater;
    /**
     * Parent passed to inflate with attachToRoot false, so it only supplies layout parameters for
     * the dialog layout.
     */
    public final ViewGroup group;

    public InviteClickListener(LayoutInflater inflater, View parentView, ViewGroup group, ProfileFragment fragment) {
        this.fragment = fragment;
        this.parentView = parentView;
        this.inflater = inflater;
        this.group = group;
    }

    @Override
    public final void onClick(View v) {
        // With no profile loaded the click is ignored, before the status switch would read it.
        UserProfile user = fragment.profileViewModel.profile;
        if (user == null) return;
        switch (user.status) {
            case "D":
                MessageUtils.showToastFromResource(parentView.getContext(), R.string.freeze_user_message, Toast.LENGTH_LONG);
                break;
            case "A":
                // Only status "A" reaches this check. With businessCode 1 the toast replaces the
                // dialog entirely.
                if (fragment.profileViewModel.profile.businessCode == 1) {
                    MessageUtils.showToastFromResource(parentView.getContext(), R.string.block_user_message3, Toast.LENGTH_LONG);
                    return;
                }
                // The dismiss listener acts on any value above -1, so resetting here keeps an
                // index left from an earlier opening from being sent when this dialog closes
                // without a choice.
                InviteAdapter.selectedInvite = -1;
                Dialog inviteDialog = new Dialog(fragment.mainActivity, R.style.Theme_MaterialComponents_DayNight_Dialog_FixedSize);
                View inviteView = inflater.inflate(R.layout.dialog_invitation, group, false);
                inviteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Window size and a transparent background are set on the dialog window, so only
                // the inflated layout's own drawables show.
                inviteDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                inviteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                inviteDialog.setCanceledOnTouchOutside(true);
                inviteDialog.setContentView(inviteView);
                inviteDialog.show();
                // This runs on every way the dialog closes: the close button, a touch outside, or
                // back. The selection check therefore decides whether anything is sent.
                inviteDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (InviteAdapter.selectedInvite > -1) {
                            // partner is filled only by the fragment's onResume when another
                            // user's profile is shown, so on the user's own profile nothing is
                            // sent.
                            if (fragment.profileViewModel.partner != null) {
                                ProgressDialogHelper.show(fragment.getContext());
                                HashMap<String, String> inviteParams = new HashMap<>();
                                // "id" and "s" identify the sender through partner, "id2" is the
                                // fragment's viewMode, and "text" carries the chosen index, e.g.
                                // index 3 is sent as "3".
                                inviteParams.put("id", Integer.toString(fragment.profileViewModel.partner.userId));
                                inviteParams.put("s", fragment.profileViewModel.partner.sessionToken);
                                inviteParams.put("id2", Integer.toString(fragment.viewMode));
                                inviteParams.put("type", "D");
                                inviteParams.put("text", Integer.toString(InviteAdapter.selectedInvite));
                                ApiClient.getInstance().send(new UrlRequestCallable(fragment, inviteParams), new InviteCallback(fragment));
                            }
                        }
                    }
                });
                // These fragment fields are overwritten on every opening, and MoodDialogListener
                // writes the same two fields.
                fragment.dialogRecycler = inviteDialog.findViewById(R.id.recycler_view);
                fragment.dialogLayoutManager = new LinearLayoutManager(parentView.getContext(), RecyclerView.VERTICAL, false);
                fragment.dialogLayoutManager.setOrientation(RecyclerView.VERTICAL);
                fragment.dialogRecycler.setLayoutManager(fragment.dialogLayoutManager);
                fragment.dialogRecycler.setAdapter(new InviteAdapter(parentView.getContext(), inviteDialog, Profession.getAll(parentView.getContext())));
                // Dismissing through this button also triggers the onDismiss check above.
                inviteDialog.findViewById(R.id.close).setOnClickListener(new DismissDialogListener(inviteDialog));
                break;
            default:
                MessageUtils.showToastFromResource(parentView.getContext(), R.string.invalid_user_invite, Toast.LENGTH_LONG);
                break;
        }
    }
}
