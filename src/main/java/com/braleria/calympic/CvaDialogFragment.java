/*
 * Builder-style DialogFragment with its own title bar, an optional icon button in that bar, and
 * one content area holding either a custom view or scrollable message text. It also has one
 * ListView that serves plain, radio, check or custom-adapter lists, plus up to three buttons.
 * Setters return this for chaining; onCreateView inflates cvadialog_layout, hides every optional
 * area, then replays each stored setting. Clicks go through small listener objects that hold a
 * back-reference and read the callback fields at click time. Create it with newInstance, because
 * string lookups, dimension lookups and the list adapters use the context field that newInstance
 * sets.
 */
package com.braleria.calympic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Setters store values in fields and touch views only if they exist, so configuration made before
 * inflation is reapplied in onCreateView. setBackground needs API 16, and older devices take the
 * setBackgroundDrawable branch.
 */
@SuppressLint("NewApi")
public final class CvaDialogFragment extends DialogFragment {

    /**
     * All view fields stay null until onCreateView, so setters null-check them before touching
     * views.
     */
    private TextView titleText, messageText, positiveButton, negativeButton, neutralButton;
    private LinearLayout buttonLayout, titleLayout;
    private FrameLayout contentFrame;
    private ImageButton titleButton;
    /**
     * Set only by newInstance and read for getString, dimensions and adapters.
     */
    Context context;

    /**
     * Empty defaults count as blank, so an unset title, message or button text leaves its view
     * hidden.
     */
    private CharSequence title = "";
    private CharSequence message = "";
    private CharSequence positiveText = "";
    private CharSequence negativeText = "";
    private CharSequence neutralText = "";
    /**
     * A null background makes the matching background setter skip all styling, keeping the
     * layout's own look.
     */
    private Drawable positiveBackground = null;
    private Drawable negativeBackground = null;
    private Drawable neutralBackground = null;
    private int titleBackgroundColor = Color.WHITE;
    private int titleTextColor = Color.BLACK;
    private int contentBackgroundColor = Color.WHITE;
    private int messageTextColor = Color.BLACK;
    private int buttonBackgroundColor = Color.WHITE;
    private int positiveTextColor = Color.WHITE;
    private int neutralTextColor = Color.WHITE;
    private int negativeTextColor = Color.WHITE;
    private View customView = null;
    /**
     * 0 means no title icon, and the icon button stays gone.
     */
    private int titleIconRes = 0;
    /**
     * ARGB fill for the icon's pressed and selected states, black at alpha 0x30.
     */
    private int titleIconColor = 0x30000000;

    // Simple item list
    private CharSequence[] items = null;
    /**
     * One ListView is shared by every list mode, and whichever adapter is set last wins.
     */
    ListView listView;
    int itemPressedColor = 0xffeeeeee;
    int itemBackgroundColor = Color.WHITE;
    int itemTextColor = Color.BLACK;

    // Radio list items
    private CharSequence[] multiItems = null;
    private ArrayList itemList = null;
    private ArrayList multiItemList = null;
    /**
     * Radio selection; onCreateView resets it to 0 when it is past the end, e.g. 3 items and index
     * 5 give 0.
     */
    int selectedIndex = 0;
    int dividerColor = Color.WHITE;
    int iconColor = 0;

    // Check list items
    private CharSequence[] checkItems = null;
    private ArrayList checkItemList = null;
    /**
     * The check list is built only when both checkItems and this array are non-null.
     */
    boolean[] checkedStates = null;
    /**
     * Rebuilt on each inflation, and each adapter receives this fragment and the context.
     */
    PlainListAdapter itemAdapter = null;
    RadioListAdapter multiItemAdapter = null;
    CheckListAdapter checkItemAdapter = null;
    private ListAdapter customAdapter = null;

    // Callbacks
    ActionCallback titleListener = null;
    ActionCallback positiveListener = null;
    ActionCallback negativeListener = null;
    ActionCallback neutralListener = null;
    ActionCallback itemListener = null;
    CheckStateListener checkListener = null;
    LongClickCondition itemLongListener = null;
    LongClickCondition checkLongListener = null;
    private RadioStateListener dismissListener = null;
    private BaseListener cancelListener = null;

    // =====================================================================
    //  Static Factory & Lifecycle
    // =====================================================================

    public static CvaDialogFragment newInstance(Context ctx) {
        // Any other way of constructing the fragment leaves context null.
        CvaDialogFragment cvd = new CvaDialogFragment(); cvd.context = ctx;
        return cvd;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // attachToRoot is false because the dialog, not the inflater, attaches this view.
        View v = inflater.inflate(R.layout.cvadialog_layout, viewGroup, false);
        // Drops the platform title bar, leaving the layout's own title area; this must run before
        // the dialog's content is installed.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        titleLayout = (LinearLayout) v.findViewById(R.id.cvadialog_layout_title);
        setTitleBackgroundColor(titleBackgroundColor);

        titleText = (TextView) v.findViewById(R.id.cvadialog_layout_title_text);
        setTitle(title); setTitleTextColor(titleTextColor);

        titleButton = (ImageButton) v.findViewById(R.id.cvadialog_layout_title_button);
        // Hidden by default and shown only when an icon resource was given.
        titleButton.setVisibility(View.GONE);
        if (titleIconRes != 0 && titleButton != null) {
            titleButton.setVisibility(View.VISIBLE);
            // MULTIPLY tints the icon with the title text colour.
            titleButton.setColorFilter(titleTextColor, PorterDuff.Mode.MULTIPLY);
            titleButton.setImageResource(titleIconRes);
            ColorDrawable pressedColor = new ColorDrawable(titleIconColor);
            ColorDrawable transparentColor = new ColorDrawable(Color.TRANSPARENT);

            // States match in the order they are added, so the empty catch-all state must come
            // last or it would mask the pressed colour.
            StateListDrawable listDrawable = new StateListDrawable();
            listDrawable.addState(new int[] {android.R.attr.state_pressed}, pressedColor);
            listDrawable.addState(new int[] {android.R.attr.state_selected}, pressedColor);
            listDrawable.addState(new int[] {}, transparentColor);

            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                titleButton.setBackground(listDrawable);
            else titleButton.setBackgroundDrawable(listDrawable);

            // Zero padding lets the state background cover the whole button.
            titleButton.setPadding(0, 0, 0, 0);
            titleButton.setOnClickListener(new TitleButtonClickListener(this));
        }

        // Every content area starts gone, and only the configured ones are made visible below.
        contentFrame = (FrameLayout) v.findViewById(R.id.cvadialog_layout_content);
        contentFrame.setVisibility(View.GONE);

        listView = (ListView) v.findViewById(R.id.cvadialog_layout_items);
        listView.setVisibility(View.GONE);

        messageText = (TextView) v.findViewById(R.id.cvadialog_layout_message);
        messageText.setVisibility(View.GONE);

        // A custom view takes the content frame, and setMessage and setMessageTextColor then leave
        // the message text hidden.
        if (contentFrame != null && customView != null) {
            contentFrame.setVisibility(View.VISIBLE);
            // Clears whatever the layout put in the frame before adding customView.
            contentFrame.removeAllViews();
            contentFrame.addView(customView);
        }

        // Replayed with the stored values so the plain adapter is attached to the newly inflated
        // listView.
        this.setItems(items, itemListener, itemLongListener);

        // Radio list
        if (multiItems != null) { multiItemList = new ArrayList(); multiItemList.clear();
            Collections.addAll(multiItemList, multiItems); if (selectedIndex >= multiItems.length) selectedIndex = 0; }
        if (multiItemList != null) { multiItemAdapter = new RadioListAdapter(this, context, multiItemList); }
        if (listView != null && multiItemAdapter != null) { listView.setVisibility(View.VISIBLE);
            listView.setAdapter(multiItemAdapter); listView.setDivider(new ColorDrawable(dividerColor));
            // The converted 0.75 dp is truncated by the cast, and Math.max keeps at least 1 px:
            // e.g. 0.75 becomes 0 and then 1, while 2.25 becomes 2.
            listView.setDividerHeight(Math.max((int)AppUtils.dpToPixels(context, 0.75f), 1));
            // Scrolls so the selected row is in view.
            listView.setSelection(selectedIndex); }

        // Check list
        if (checkItems != null && checkedStates != null) { checkItemList = new ArrayList(); checkItemList.clear();
            Collections.addAll(checkItemList, checkItems); }
        if (checkItemList != null) { checkItemAdapter = new CheckListAdapter(this, context, checkItemList); }
        if (listView != null && checkItemAdapter != null) { listView.setVisibility(View.VISIBLE);
            listView.setAdapter(checkItemAdapter); listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(Math.max((int)AppUtils.dpToPixels(context, 0.75f), 1)); }

        // Custom adapter
        if (listView != null && customAdapter != null) { listView.setVisibility(View.VISIBLE);
            listView.setAdapter(customAdapter); listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(Math.max((int)AppUtils.dpToPixels(context, 0.75f), 1));
            // Item click and long-click listeners are attached here for the custom adapter.
            if (itemListener != null) listView.setOnItemClickListener(new ItemClickListener(this));
            if (itemLongListener != null) listView.setOnItemLongClickListener(new ItemLongClickListener(this));
        }

        // The message is replayed after the lists, so message text and a list can be visible
        // together.
        this.setMessage(message); this.setContentBackgroundColor(contentBackgroundColor);
        this.setMessageTextColor(messageTextColor);

        buttonLayout = (LinearLayout) v.findViewById(R.id.cvadialog_layout_button);
        this.setButtonBackgroundColor(buttonBackgroundColor);

        positiveButton = (TextView) v.findViewById(R.id.cvadialog_layout_button_posi);
        // Text is set before the background because the background setter checks for non-blank
        // text.
        this.setPositiveButton(positiveText, positiveListener);
        this.setPositiveButtonBackground(positiveBackground, positiveTextColor);

        neutralButton = (TextView) v.findViewById(R.id.cvadialog_layout_button_neut);
        // Hides the button bar when all three labels are blank.
        if (AppUtils.isBlank(positiveText) && AppUtils.isBlank(neutralText) && AppUtils.isBlank(negativeText))
            buttonLayout.setVisibility(View.GONE);
        // The neutral button is set up here directly and is shown with SecondOptionClickListener
        // only for a non-blank neutralText.
        if (neutralButton != null && !AppUtils.isBlank(neutralText)) {
            neutralButton.setVisibility(View.VISIBLE); neutralButton.setText(neutralText);
            neutralButton.setOnClickListener(new SecondOptionClickListener(this));
        } else if (neutralButton != null) neutralButton.setVisibility(View.GONE);

        this.setNeutralButtonBackground(neutralBackground, neutralTextColor);

        negativeButton = (TextView) v.findViewById(R.id.cvadialog_layout_button_nega);
        this.setNegativeButton(negativeText, negativeListener);
        this.setNegativeButtonBackground(negativeBackground, negativeTextColor);

        return v;
    }

    // =====================================================================
    //  Public Setters
    // =====================================================================

    public final CvaDialogFragment setTitle(int strId) {
        return setTitle(context.getString(strId));
    }

    public final CvaDialogFragment setTitle(CharSequence str) {
        // A blank title hides the whole title bar once the layout exists.
        title = str; if (AppUtils.isBlank(title) && titleLayout != null) titleLayout.setVisibility(View.GONE);
        if (titleText != null) titleText.setText(title); return this;
    }

    public final CvaDialogFragment setTitleBackgroundColor(int c) {
        titleBackgroundColor = c;
        if (titleLayout != null) titleLayout.setBackgroundColor(titleBackgroundColor); return this;
    }

    public final CvaDialogFragment setTitleTextColor(int c) {
        titleTextColor = c;
        if (titleText != null) titleText.setTextColor(titleTextColor); return this;
    }

    public final CvaDialogFragment setMessage(CharSequence str) {
        message = str;
        if (customView == null && messageText != null && !AppUtils.isBlank(message)) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
            // ScrollingMovementMethod lets long text scroll inside the TextView.
            messageText.setMovementMethod(new ScrollingMovementMethod());
        } return this;
    }

    public final CvaDialogFragment setMessageTextColor(int c) {
        messageTextColor = c;
        if (customView == null && messageText != null && !AppUtils.isBlank(message))
            messageText.setTextColor(messageTextColor);
        return this;
    }

    public final CvaDialogFragment setContentBackgroundColor(int c) {
        contentBackgroundColor = c;
        // With a custom view the frame gets the colour; otherwise a visible message text does.
        if (contentFrame != null && customView != null) contentFrame.setBackgroundColor(contentBackgroundColor);
        if (customView == null && messageText != null && !AppUtils.isBlank(message))
            messageText.setBackgroundColor(contentBackgroundColor);
        return this;
    }

    public final CvaDialogFragment setItems(CharSequence[] items, ActionCallback listener, LongClickCondition longListener) {
        this.items = items; this.itemListener = listener; this.itemLongListener = longListener;
        // Null items leave itemList as it was; with no earlier list, no plain adapter is made and
        // the list stays hidden.
        if (items != null) { itemList = new ArrayList(); itemList.clear();
            Collections.addAll(itemList, items); }
        if (itemList != null) { itemAdapter = new PlainListAdapter(this, context, itemList); }
        if (listView != null && itemAdapter != null) { listView.setVisibility(View.VISIBLE);
            listView.setAdapter(itemAdapter); listView.setDivider(new ColorDrawable(dividerColor));
            listView.setDividerHeight(Math.max((int)AppUtils.dpToPixels(context, 0.75f), 1)); } return this;
    }

    public final CvaDialogFragment setButtonBackgroundColor(int c) {
        buttonBackgroundColor = c;
        if (buttonLayout != null) buttonLayout.setBackgroundColor(buttonBackgroundColor);
        return this;
    }

    /**
     * The label defaults to the platform ok string.
     */
    public final CvaDialogFragment setPositiveButton(ActionCallback listener) {
        return setPositiveButton(context.getString(android.R.string.ok), listener);
    }

    public final CvaDialogFragment setPositiveButton(CharSequence str, ActionCallback listener) {
        positiveText = str; positiveListener = listener;
        // The bar is hidden when all three labels are blank, and a non-blank label shows its
        // button with FirstOptionClickListener.
        if (buttonLayout != null && AppUtils.isBlank(positiveText) && AppUtils.isBlank(neutralText) && AppUtils.isBlank(negativeText))
            buttonLayout.setVisibility(View.GONE);
        if (positiveButton != null && !AppUtils.isBlank(positiveText)) {
            positiveButton.setVisibility(View.VISIBLE); positiveButton.setText(positiveText);
            positiveButton.setOnClickListener(new FirstOptionClickListener(this));
        } else if (positiveButton != null) positiveButton.setVisibility(View.GONE);
        return this;
    }

    public final CvaDialogFragment setPositiveButtonBackground(Drawable drawable, int textColor) {
        positiveBackground = drawable; positiveTextColor = textColor;
        // Styled only when the button exists, has text and a drawable was given.
        if (positiveButton != null && !AppUtils.isBlank(positiveText) && positiveBackground != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                positiveButton.setBackground(positiveBackground);
            else positiveButton.setBackgroundDrawable(positiveBackground);

            positiveButton.setPadding(0, 0, 0, 0); positiveButton.setTextColor(positiveTextColor);
            // The cast needs the button's parent to be a LinearLayout, and cvd_bmr sets an equal
            // margin on all four sides.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.cvd_bmr);
            params.rightMargin = margin; params.leftMargin = margin;
            params.bottomMargin = margin; params.topMargin = margin;
            positiveButton.setLayoutParams(params);
        } return this;
    }

    public final CvaDialogFragment setNeutralButtonBackground(Drawable drawable, int textColor) {
        neutralBackground = drawable; neutralTextColor = textColor;
        // Same rules as the positive background, checked against neutralText.
        if (neutralButton != null && !AppUtils.isBlank(neutralText) && neutralBackground != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                neutralButton.setBackground(neutralBackground);
            else neutralButton.setBackgroundDrawable(neutralBackground);

            neutralButton.setPadding(0, 0, 0, 0); neutralButton.setTextColor(neutralTextColor);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) neutralButton.getLayoutParams();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.cvd_bmr);
            params.rightMargin = margin; params.leftMargin = margin;
            params.bottomMargin = margin; params.topMargin = margin;
            neutralButton.setLayoutParams(params);
        } return this;
    }

    /**
     * Resolves the label through context.
     */
    public final CvaDialogFragment setNegativeButton(int strId, ActionCallback listener) {
        return setNegativeButton(context.getString(strId), listener);
    }

    public final CvaDialogFragment setNegativeButton(CharSequence str, ActionCallback listener) {
        negativeText = str; negativeListener = listener;
        if (buttonLayout != null && AppUtils.isBlank(positiveText) && AppUtils.isBlank(neutralText) && AppUtils.isBlank(negativeText))
            buttonLayout.setVisibility(View.GONE);
        if (negativeButton != null && !AppUtils.isBlank(negativeText)) {
            negativeButton.setVisibility(View.VISIBLE); negativeButton.setText(negativeText);
            negativeButton.setOnClickListener(new ThirdOptionClickListener(this));
        } else if (negativeButton != null) negativeButton.setVisibility(View.GONE);
        return this;
    }

    public final CvaDialogFragment setNegativeButtonBackground(Drawable drawable, int textColor) {
        negativeBackground = drawable; negativeTextColor = textColor;
        // Same rules as the positive background, checked against negativeText.
        if (negativeButton != null && !AppUtils.isBlank(negativeText) && negativeBackground != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                negativeButton.setBackground(negativeBackground);
            else negativeButton.setBackgroundDrawable(negativeBackground);

            negativeButton.setPadding(0, 0, 0, 0); negativeButton.setTextColor(negativeTextColor);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) negativeButton.getLayoutParams();
            int margin = context.getResources().getDimensionPixelSize(R.dimen.cvd_bmr);
            params.rightMargin = margin; params.leftMargin = margin;
            params.bottomMargin = margin; params.topMargin = margin;
            negativeButton.setLayoutParams(params);
        } return this;
    }

    @Override
    public final void onCancel(DialogInterface dialog) { super.onCancel(dialog); }

    /**
     * With no title, message or custom view, dismiss() is called right after super.onStart().
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (AppUtils.isBlank(title) && AppUtils.isBlank(message) && customView == null) dismiss();
    }
}
