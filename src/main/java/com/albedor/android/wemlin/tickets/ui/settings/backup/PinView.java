/*
 * Shows a PIN as a row of digit cells drawn over a hidden, transparent numeric EditText that
 * actually receives the typing. A TextWatcher on that field copies its text into the cells through
 * setPin, hides any error, and reports a full-length PIN to OnPinEnteredListener; the
 * DeleteAwareEditText calls onDelete on each backspace. The constructor must run readAttributes
 * before initialize, because pinLength, the drawables and textColor decide how many cells
 * initViews builds and how they look. The flags pendingClear and suppressTextChange let a caller
 * empty the input while the old digits stay visible until the user's next backspace or keystroke.
 */
package com.albedor.android.wemlin.tickets.ui.settings.backup;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resources2.DrawableIds;
import app.resources2.Styleables;
import app.text.ViewUtils;

public class PinView extends FrameLayout implements DeleteAwareEditText.OnDeleteListener {
  
  /**
   * Sets the number of cells and the input length limit, and readAttributes overwrites it from
   * numberOfDigits. Changing it after initViews leaves the built cells and the length filter as
   * they were.
   */
  public int pinLength = 4;
  public DeleteAwareEditText inputField;
  public TextView errorView;
  public boolean valid = false;
  public LinearLayout container;
  /**
   * A single params object that onMeasure reuses for digitRow, sizing it to the measured width and
   * height on each pass.
   */
  public LinearLayout.LayoutParams digitLayoutParams = new LinearLayout.LayoutParams(0, 0);
  /**
   * Width-to-height ratio of the view: a measured width of 1100 px gives a height of 1100 / 5.5 =
   * 200 px.
   */
  public float aspectRatio = 5.5f;
  /**
   * Upper bound on the width in pixels, set in initialize; the value -1 holds only until then.
   */
  public int maxWidth = -1;
  public Drawable inputBackground;
  public Drawable normalBackground;
  public Drawable validBackground;
  public Drawable invalidBackground;
  /**
   * -1 means no colour was set; loadDrawables replaces it with a theme colour only when it also
   * has to load the drawables.
   */
  public int textColor = -1;
  public LinearLayout digitRow;

  public OnPinEnteredListener onPinEnteredListener;
  public InputFilter[] inputFilters;

  // ===========================================================================================
  // Interfaces
  // ===========================================================================================  
  
  public interface PinValidityCheck {
  }

  public interface OnPinEnteredListener {
    
    public void onPinEntered(String pin);
    
  }

  // --------------------------------------------------------------------------------------------
  
  public boolean pendingClear = false;
  
  /**
   * While true, the text watcher ignores every change, so the cells keep showing the old digits.
   */
  public boolean suppressTextChange = false;

  // ===========================================================================================
  // Constructors
  // ===========================================================================================    

  public PinView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs, 0, 0);
    initialize(context);
  }

  // ===========================================================================================
  // Getters and Setters
  // ===========================================================================================
  
  public void setSuppressedClear(boolean suppressedClear) {
    // Trace for true: both flags are set, then resetSuppressedInput empties the field while the
    // watcher is muted and clears suppressTextChange, so only pendingClear stays set. For false,
    // both flags are cleared and resetSuppressedInput returns false without touching the field.
    this.suppressTextChange = suppressedClear;
    pendingClear = suppressedClear;
    resetSuppressedInput();
  }
  
  // --------------------------------------------------------------------------------------------
  
  public void setPinValidityCheck(PinValidityCheck check) {
  }

  // --------------------------------------------------------------------------------------------

  public void setOnPinEnteredListener(OnPinEnteredListener l) {
    this.onPinEnteredListener = l;
  }

  // --------------------------------------------------------------------------------------------

  public void setValid(boolean valid) {
    this.valid = valid;
    
    // The cells are recoloured only when the field holds exactly pinLength characters. With a
    // shorter entry only the flag is stored, and the cells keep their input or normal backgrounds.
    if (inputField != null && inputField.getText() != null 
        && inputField.getText().length() == pinLength) {
      
      for(int i = 0; i < pinLength; i++) {
        TextView pinDisplay = (TextView) digitRow.getChildAt(i);
        
        if (pinDisplay != null) {
          ViewUtils.setViewBackground(pinDisplay, valid ? validBackground : invalidBackground);
        }
      }
    }
  }

  // ===========================================================================================
  // Methods
  // ===========================================================================================

  public final void initialize(Context context) {
    // Drawables are loaded before the views are built so that each new cell can start with
    // normalBackground.
    loadDrawables(context);
    // densityDpi is pixels per inch, so this caps the width at about three inches: at 480 dpi the
    // cap is 1440 px.
    maxWidth = (int) (3.0f * context.getResources().getDisplayMetrics().densityDpi);
    initViews(context);
  }
  
  // --------------------------------------------------------------------------------------------

  public void loadDrawables(Context context) {
    
    // All four drawables are replaced with the built-in pair only when the normal or the input
    // drawable is missing from the attributes. This also overwrites any valid or invalid drawable
    // set in XML; valid reuses the input drawable and invalid reuses the normal one.
    if (normalBackground == null || inputBackground == null) {
      Resources res = context.getResources();
      inputBackground = res.getDrawable(DrawableIds.pin_background_inputed, context.getTheme());
      normalBackground = res.getDrawable(DrawableIds.pin_background_normal, context.getTheme());
      validBackground = res.getDrawable(DrawableIds.pin_background_inputed, context.getTheme());
      invalidBackground = res.getDrawable(DrawableIds.pin_background_normal, context.getTheme());
      if (textColor == -1) {
        textColor = ViewUtils.getColor(context, android.R.color.primary_text_dark);
      }
    }
  }
  
  // --------------------------------------------------------------------------------------------

  public final void readAttributes(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    // The zero defaults mean that values come only from the XML attributes and the theme.
    TypedArray styled = context.getTheme().obtainStyledAttributes(attrs, Styleables.PinView,
        defStyle, defStyleRes);
    
    try {
      pinLength = styled.getInteger(Styleables.PinView_numberOfDigits, 4);
      inputBackground = styled.getDrawable(Styleables.PinView_backgroundWithInput);
      normalBackground = styled.getDrawable(Styleables.PinView_backgroundNormal);
      validBackground = styled.getDrawable(Styleables.PinView_validBackground);
      invalidBackground = styled.getDrawable(Styleables.PinView_invalidBackground);
      if (styled.hasValue(Styleables.PinView_textColor)) {
        textColor = styled.getColor(Styleables.PinView_textColor, -1);
      }
    } finally {
      // Recycling in finally releases the TypedArray even when a lookup throws; it must not be
      // read after this.
      styled.recycle();
    }
  }

  // --------------------------------------------------------------------------------------------

  public final void initViews(Context context) {
    // Vertical layout: the digit row on top and the error text below it.
    container = new LinearLayout(context);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
        FrameLayout.LayoutParams.WRAP_CONTENT));
    inputField = new DeleteAwareEditText(context);
    inputFilters = new InputFilter[1];
    // Caps typed input at pinLength characters, so the watcher never sees more digits than there
    // are cells. The array is kept so that clearPin and resetSuppressedInput can restore it.
    inputFilters[0] = new InputFilter.LengthFilter(pinLength);
    inputField.setFilters(inputFilters);
    disableTextActions(inputField);
    inputField.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
        LayoutParams.MATCH_PARENT));
    inputField.setInputType(InputType.TYPE_CLASS_NUMBER);

    // Backspace reaches onDelete, which is the only way a pending clear is carried out when the
    // field is already empty and no text change fires.
    inputField.setOnDeleteListener(this);
    
    // A transparent background and text colour plus a hidden cursor make the field invisible while
    // it stays focusable and accepts typing; the cells show the digits instead.
    int color = ViewUtils.getColor(context, android.R.color.transparent);
    inputField.setBackgroundColor(color);
    inputField.setTextColor(color);
    inputField.setCursorVisible(false);
    digitRow = new LinearLayout(context);
    
    // Zero width with weight 1 gives every cell an equal share of the row's width.
    LinearLayout.LayoutParams cellParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
    cellParams.weight = 1;
    
    final int MARGIN = ViewUtils.dpToPx(context, 8f);
    
    for(int i = 0; i < pinLength; i++) {
      TextView digitInput = new TextView(context);
      if (i != 0) {
        cellParams.leftMargin = MARGIN;
      } else {
        cellParams.leftMargin = 0;
      }
      
      if (i == pinLength - 1) {
        cellParams.rightMargin = MARGIN;
      } else {
        cellParams.rightMargin = 0;
      }
      digitInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
      digitInput.setLayoutParams(cellParams);
      digitInput.setGravity(Gravity.CENTER);
      digitInput.setTypeface(null, Typeface.BOLD);
      digitInput.setTextColor(textColor);
      // Layout previews show a 0 in each cell so that the row is visible without input.
      if (isInEditMode()) {
        digitInput.setText("0");
      }
      ViewUtils.setViewBackground(digitInput, normalBackground);
      digitRow.addView(digitInput);
    }
    
    inputField.addTextChangedListener(new TextWatcher() {

      public boolean ignoreChanges = false;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        String pin = s.toString();
        
        // Returning here also skips the pendingClear reset, the error hiding and the completion
        // callback.
        if (suppressTextChange) return;
        setPin(pin);
        // Any real edit replaces a pending clear, so a later backspace removes one digit normally
        // instead of blanking all cells.
        pendingClear = false;
        
        if (errorView != null && errorView.getVisibility() == VISIBLE) {
          errorView.setVisibility(GONE);
          errorView.setText("");          
        }
        
        // With pinLength 4, typing 1, 2, 3 fills three cells; the fourth digit brings the length
        // to 4 and onPinEntered receives "1234". The length filter stops the text from growing
        // past 4.
        if (s.length() == pinLength) {
          if (onPinEnteredListener != null) {
            onPinEnteredListener.onPinEntered(pin);
          }
        }
      }
    });

    errorView = new TextView(context);
    LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT);
    errorView.setTextColor(ViewUtils.getColor(context, android.R.color.holo_red_light));
    lp2.setMargins(MARGIN, MARGIN, MARGIN, MARGIN);
    errorView.setLayoutParams(lp2);
    errorView.setGravity(Gravity.CENTER);
    //by default the error message should be hidden.
    errorView.setVisibility(GONE);

    // PIN displays row to the container
    container.addView(digitRow);
    // error message to the container
    container.addView(errorView);
    // container to this view
    addView(container);
    // input field to this view
    addView(inputField);
  }

  // --------------------------------------------------------------------------------------------

  public final void disableTextActions(EditText editText) {
    
    // Returning false from onCreateActionMode stops the copy, cut and paste action mode from
    // starting; together with long-click and selection switched off, no text menu opens on the
    // hidden field.
    ActionMode.Callback callback = new ActionMode.Callback() {
      
      @Override
      public void onDestroyActionMode(ActionMode mode) {
      }
      
      @Override
      public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
      }
      
      @Override
      public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
      }
      
      @Override
      public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
      }
    };
    
    editText.setCustomSelectionActionModeCallback(callback);
    editText.setLongClickable(false);
    editText.setTextIsSelectable(false);
  }

  // --------------------------------------------------------------------------------------------

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // The width from the previous measurement is capped at maxWidth, and the height follows from
    // aspectRatio: 1440 px at 5.5 gives (int) 261.8 = 261 px.
    int measuredWidth = getMeasuredWidth() <= maxWidth ? getMeasuredWidth() : maxWidth;
    int measuredHeight = (int) (measuredWidth / aspectRatio);
    setMeasuredDimension(measuredWidth, measuredHeight);
    setMeasureAllChildren(true);
    // digitRow is sized to the whole measured area before the children are measured, so the
    // weighted cells split that width.
    digitLayoutParams.width = measuredWidth;
    digitLayoutParams.height = measuredHeight;
    digitRow.setLayoutParams(digitLayoutParams);
    measureChildren(widthMeasureSpec, heightMeasureSpec);
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  // --------------------------------------------------------------------------------------------

  public void setError(String errorMsg) {
    if (errorView != null) {
      // A null or empty message hides the view but leaves its previous text in place.
      if (errorMsg != null && errorMsg.length() > 0) {
        errorView.setText(errorMsg);
        errorView.setVisibility(VISIBLE);
      } else {
        //hide the error message text
        errorView.setVisibility(GONE);
      }
    }
  }
  
  // --------------------------------------------------------------------------------------------
  
  @Override
  public void onDelete() {
    
    // Backspace reacts here only when a clear is pending; otherwise the deletion reaches the field
    // and the watcher updates the cells.
    if (pendingClear) {
      setPin("");
      setError(null);
      pendingClear = false;
    }
  }
  
  // --------------------------------------------------------------------------------------------
  
  public void clearPin() {
    // The filters are removed while the text is emptied and put back afterwards. The explicit
    // setPin("") also blanks the cells when the watcher is muted by suppressTextChange.
    inputField.setFilters(new InputFilter[] {});
    //this will clear the input
    inputField.setText(null);
    //this will reset the display
    setPin("");
    inputField.setFilters(inputFilters);
  }
  
  // --------------------------------------------------------------------------------------------
  
  public final boolean resetSuppressedInput() {
    // Returns whether the field was emptied. The watcher is still muted during setText(null), so
    // the cells are not touched and no listener fires.
    if (suppressTextChange) {
      inputField.setFilters(new InputFilter[] {});
      inputField.setText(null);
      inputField.setFilters(inputFilters);
      suppressTextChange = false;
      return true;
    }
    return false;
  }
  
  // --------------------------------------------------------------------------------------------

  private void setPin(String pin) {
    
    // Cell i shows character i of pin, or nothing: with pinLength 4 and "12" the cells read 1, 2,
    // blank, blank. digitRow must hold pinLength cells, as initViews builds them.
    for(int i = 0; i < pinLength; i++) {
      
      TextView pinDisplay = (TextView) digitRow.getChildAt(i);
      
      if (i < pin.length()) {
        pinDisplay.setText("" + pin.charAt(i));
      } else {
        pinDisplay.setText("");
      }
      setPinDisplayBackground(pinDisplay);
    }
  }
  
  // --------------------------------------------------------------------------------------------
  
  private void setPinDisplayBackground(TextView pinDisplay) {
    
    if (pinDisplay != null) {
      
      // A filled cell gets the input background and an empty cell the normal one, so a valid or
      // invalid background from setValid is replaced on the next text change.
      if (pinDisplay.getText() != null && pinDisplay.getText().length() > 0) {
        ViewUtils.setViewBackground(pinDisplay, inputBackground);
      } else {
        ViewUtils.setViewBackground(pinDisplay, normalBackground);
      }
    }
  }

}
