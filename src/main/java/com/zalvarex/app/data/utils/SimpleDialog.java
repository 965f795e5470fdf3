/*
 * Two-button message dialog: the constructor inflates the layout, fills the title and body, hides
 * any button whose label is null, and wires both buttons to cancel the dialog. A caller that needs
 * other behavior gets a button through its getter and replaces its listener after construction.
 */
package com.zalvarex.app.data.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvarex.app.R;

public class SimpleDialog extends Dialog {

    LinearLayout dialogTitleLayou;
    TextView dialogTitle;
    TextView dialogContent;
    Button dialogCancel;
    Button dialogCertain;


    public SimpleDialog(Context context, int theme, String title, String Content, String cancel, String certain) {
        super(context, theme);
        // Also applies the theme to the passed context itself, not only to this dialog.
        context.setTheme(theme);
        setContentView(R.layout.more_settings_updatadialog);

        dialogTitleLayou = (LinearLayout) this
                .findViewById(R.id.MSU_ll_title);
        dialogTitle = (TextView) this.findViewById(R.id.MSU_tv_title);
        dialogContent = (TextView) this
                .findViewById(R.id.MSU_tv_content);
        dialogCancel = (Button) this.findViewById(R.id.MSU_btn_cancel);
        dialogCertain = (Button) this.findViewById(R.id.MSU_btn_certain);

        dialogTitleLayou.setVisibility(View.VISIBLE);
        dialogTitle.setText(title);
        dialogContent.setText(Content);
        // A null label hides the button with GONE, so the dialog can show two buttons, one or
        // none.
        if (cancel == null) {
            dialogCancel.setVisibility(View.GONE);
        } else {
            dialogCancel.setText(cancel);
        }
        if (certain == null) {
            dialogCertain.setVisibility(View.GONE);
        } else {
            dialogCertain.setText(certain);
        }

        // Both buttons only cancel by default; VistorUtils replaces the confirm listener through
        // getDialogCertain.
        dialogCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        dialogCertain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel();
            }
        });
    }

    public Button getDialogCancel() {
        return dialogCancel;
    }

    public Button getDialogCertain() {
        return dialogCertain;
    }

}
