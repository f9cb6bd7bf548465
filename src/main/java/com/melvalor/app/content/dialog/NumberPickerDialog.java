/*
 * Shows a full-screen dialog with two NumberPicker wheels for choosing the lower and upper bound
 * of a range described by a SearchMember. newInstance packs the member's key, title, range limits,
 * initial values, labels and ids into the fragment arguments. onCreateView reads them back, wires
 * the views and listeners, and then positions both wheels. Each wheel's change listener adjusts
 * the other so the pair stays ordered. On confirm, the selected rows are turned into ids and
 * passed to the parent fragment through NumberPickerDelegate.
 */
package com.melvalor.app.content.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.melvalor.app.R;
import com.melvalor.app.content.ViewModule.SearchMember;

import java.util.ArrayList;

public class NumberPickerDialog extends DialogFragment {
    private static final String EXTRA_DISPLAY_VALUES = "displayValues";
    private static final String EXTRA_ID_LIST = "idList";
    private static final String EXTRA_RANGE_MIN = "rangeMin";
    private static final String EXTRA_RANGE_MAX = "rangeMax";
    private static final String EXTRA_RANGE_FROM = "rangeFrom";
    private static final String EXTRA_RANGE_TO = "rangeTo";
    private static final String EXTRA_EMPTY_VALUE = "emptyValue";
    private View view;
    private String title;
    private ArrayList<String> displayValues;
    private ArrayList<Integer> idList;
    private int rangeMin, rangeMax, rangeFrom, rangeTo, emptyValue;
    private Button btnConfirm, btnClose;
    private TextView tvTitle;
    /**
     * Offset applied between the two wheels in the listeners; with 0, the min and max may land on
     * the same row.
     */
    private static final int rangeDistance = 0;
    private NumberPicker minNumPicker, maxNumPicker;
    private String key;

    /**
     * Taken from the parent fragment in initVar; it stays null when there is no parent, so every
     * call on it is guarded.
     */
    NumberPickerDelegate delegate;

    public interface NumberPickerDelegate {
        void onConfirmClicked(String key, int min, int max);

        void onCancelClicked();
    }

    /**
     * displayValues and idList are read row by row in parallel, so they must have the same length
     * and order: row i shows displayValues[i] and stands for idList[i].
     */
    public static NumberPickerDialog newInstance(SearchMember searchMember) {
        NumberPickerDialog d = new NumberPickerDialog();
        Bundle b = new Bundle();
        b.putString("key", searchMember.getKey());
        b.putString("title", searchMember.getTitle());
        b.putInt(EXTRA_RANGE_MIN, searchMember.getRangeMin());
        b.putInt(EXTRA_RANGE_MAX, searchMember.getRangeMax());
        b.putInt(EXTRA_RANGE_FROM, searchMember.getRangeValueFrom());
        b.putInt(EXTRA_RANGE_TO, searchMember.getRangeValueTo());
        b.putInt(EXTRA_EMPTY_VALUE, searchMember.getEmptyValue());
        b.putStringArrayList(EXTRA_DISPLAY_VALUES, searchMember.getDisplayValues());
        b.putIntegerArrayList(EXTRA_ID_LIST, searchMember.getIdList());

        d.setArguments(b);
        return d;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is set, which is why it sits here and not in
        // onCreateView.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to the whole screen and clears its background, so the inflated
            // layout supplies all the visible chrome.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.dialog_number_picker, container, false);
        initVar();
        findViewById();
        setListener();
        initView();
        return view;
    }

    private void initVar() {
        Bundle args = getArguments();
        if (args != null) {
            key = args.getString("key", "");
            title = args.getString("title", "");
            rangeMin = args.getInt(EXTRA_RANGE_MIN, 0);
            rangeMax = args.getInt(EXTRA_RANGE_MAX, 0);
            rangeFrom = args.getInt(EXTRA_RANGE_FROM, 0);
            rangeTo = args.getInt(EXTRA_RANGE_TO, 0);
            emptyValue = args.getInt(EXTRA_EMPTY_VALUE, -1);
            displayValues = args.getStringArrayList(EXTRA_DISPLAY_VALUES);
            idList = args.getIntegerArrayList(EXTRA_ID_LIST);

        }

        try {
            // A parent fragment that doesn't implement NumberPickerDelegate throws here; the
            // exception is only logged and the dialog still opens, but its buttons then just
            // dismiss.
            delegate = (NumberPickerDelegate) getParentFragment();
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    private void findViewById() {
        btnConfirm = view.findViewById(R.id.btnAlertConfirm);
        btnClose = view.findViewById(R.id.btnAlertCancel);
        tvTitle = view.findViewById(R.id.tvTitle);
        minNumPicker = view.findViewById(R.id.minNumPicker);
        maxNumPicker = view.findViewById(R.id.maxNumPicker);
    }

    private void setListener() {
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null)
                    delegate.onCancelClicked();
                dismiss();
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null)
                    delegate.onConfirmClicked(key, idList.get(minNumPicker.getValue()), idList.get(maxNumPicker.getValue()));
                dismiss();
            }
        });

        // Keeps the max picker at or above the selected minimum
        minNumPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Example with 10 rows for "height" where row 9 reads ">x": choosing row 9 on the
                // min wheel moves it back to row 8 and puts max on row 9; choosing an id above the
                // max wheel's id moves max to the same row, or one row further when the label
                // contains "<".
                int id = idList.get(newVal);
                // The empty entry has no ordering, so the max wheel is simply moved onto the same
                // row.
                if (id == emptyValue) {
                    maxNumPicker.setValue(newVal);
                } else if (id + rangeDistance > rangeMax || (key.equals("height") && displayValues.get(newVal).contains(">"))) {
                    numberPicker.setValue(idList.size() - 1 - rangeDistance - ((key.equals("height") && displayValues.get(newVal).contains(">")) ? 1 : 0) );
                    maxNumPicker.setValue(idList.size() - 1);
                } else if (id + rangeDistance > idList.get(maxNumPicker.getValue()))
                    maxNumPicker.setValue(newVal + rangeDistance + ((key.equals("height") && displayValues.get(newVal).contains("<")) ? 1 : 0));
            }
        });
        // Keeps the min picker at or below the selected maximum
        maxNumPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                // Mirrors the min listener: an id below rangeMin, or a "height" label with "<",
                // sends max to row 2 and min to row 2, or to row 1 for the "<" case.
                int id = idList.get(newVal);
                if (id == emptyValue) {
                    minNumPicker.setValue(newVal);
                } else if (id - rangeDistance < rangeMin || (key.equals("height") && displayValues.get(newVal).contains("<"))) {
                    minNumPicker.setValue(2 - ((key.equals("height") && displayValues.get(newVal).contains("<")) ? 1 : 0));
                    numberPicker.setValue(2);
                } else if (idList.get(minNumPicker.getValue()) == emptyValue) {
                    minNumPicker.setValue(newVal);
                } else if (id < idList.get(minNumPicker.getValue())) {
                    minNumPicker.setValue(newVal - rangeDistance);
                }
            }
        });
    }

    private void initView() {
        minNumPicker.setMinValue(0);
        minNumPicker.setMaxValue(displayValues.size() - 1);
        minNumPicker.setWrapSelectorWheel(false);
        // The initial rows are found by id; if rangeFrom or rangeTo is not in idList, that wheel
        // starts on row 0.
        minNumPicker.setValue(getRowById(rangeFrom));
        // Row count comes from displayValues, while the listeners index idList with the same rows,
        // which is one more reason the lists must match in length.
        minNumPicker.setDisplayedValues(displayValues.toArray(new String[0]));
        // Blocks focus on the wheel's inner edit field so the value can't be typed, only scrolled.
        minNumPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        maxNumPicker.setMinValue(0);
        maxNumPicker.setMaxValue(displayValues.size() - 1);
        maxNumPicker.setWrapSelectorWheel(false);
        maxNumPicker.setValue(getRowById(rangeTo));
        maxNumPicker.setDisplayedValues(displayValues.toArray(new String[0]));
        maxNumPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        tvTitle.setText(title);
    }

    /**
     * Linear search returning the first row whose id matches; ids are unboxed for the comparison,
     * and 0 is returned on no match, which cannot be told apart from a real match at row 0.
     */
    private int getRowById(int Id) {
        for (int i = 0; i < idList.size(); i++) {
            if (idList.get(i) == Id) {
                return i;
            }
        }
        return 0;
    }
}
