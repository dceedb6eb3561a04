// Stand-in for the pickerview library (not served as a jar): a dialog listing the options, one level after the other.
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

public class OptionsPickerView {
    private final Context context;
    private final OnOptionsSelectListener listener;
    private List<String> options1;
    private List<? extends List<String>> options2;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(context, listener);
        }
    }

    private OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setPicker(List<String> options1) {
        setPicker(options1, null);
    }

    public void setPicker(List<String> options1, List<? extends List<String>> options2) {
        this.options1 = options1;
        this.options2 = options2;
    }

    public void show() {
        list(options1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, final int first) {
                if (options2 == null) {
                    // The View argument is always null and the third index always 0 here, while
                    // the library passes the view that was clicked.
                    listener.onOptionsSelect(first, 0, 0, null);
                    return;
                }
                list(options2.get(first), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int second) {
                        listener.onOptionsSelect(first, second, 0, null);
                    }
                });
            }
        });
    }

    private void list(List<String> items, DialogInterface.OnClickListener onPick) {
        new AlertDialog.Builder(context).setItems(items.toArray(new String[0]), onPick).show();
    }
}
