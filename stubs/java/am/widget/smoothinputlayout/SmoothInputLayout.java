// Stand-in for the SmoothInputLayout library, written for this project from its callers; not the library's code.
package am.widget.smoothinputlayout;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

/**
 * A LinearLayout that switches between the soft keyboard and an input pane (for example an emoji
 * or tools panel) shown in the keyboard's place at the keyboard's height, so the content above
 * does not jump. silInputView names the edit view, silInputPane the pane. The keyboard height
 * is measured from the layout shrinking while the keyboard is up, and saved when
 * silAutoSaveKeyboardHeight is true.
 */
public class SmoothInputLayout extends LinearLayout {
    private static final String PREFS = "smooth_input_layout";
    private static final String KEY_HEIGHT = "keyboard_height";

    public interface OnVisibilityChangeListener {
        /** The input pane's new visibility (View.VISIBLE or View.GONE). */
        void onVisibilityChange(int visibility);
    }

    private final int mInputViewId;
    private final int mInputPaneId;
    private final boolean mAutoSaveKeyboardHeight;
    private final int mMinKeyboardHeight;
    private int mKeyboardHeight;
    private int mMaxHeight;
    private boolean mKeyboardOpen;
    /** The pane was opened by showInputPane and gives way when the keyboard comes up. */
    private boolean mPaneOpened;
    private OnVisibilityChangeListener mListener;

    public SmoothInputLayout(Context context) {
        this(context, null);
    }

    public SmoothInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SmoothInputLayout);
        mAutoSaveKeyboardHeight = a.getBoolean(R.styleable.SmoothInputLayout_silAutoSaveKeyboardHeight, true);
        int defaultHeight = a.getDimensionPixelSize(R.styleable.SmoothInputLayout_silDefaultKeyboardHeight,
                (int) (260 * density));
        mInputPaneId = a.getResourceId(R.styleable.SmoothInputLayout_silInputPane, NO_ID);
        mInputViewId = a.getResourceId(R.styleable.SmoothInputLayout_silInputView, NO_ID);
        mMinKeyboardHeight = a.getDimensionPixelSize(R.styleable.SmoothInputLayout_silMinKeyboardHeight,
                (int) (100 * density));
        a.recycle();
        mKeyboardHeight = mAutoSaveKeyboardHeight ? prefs().getInt(KEY_HEIGHT, defaultHeight) : defaultHeight;
    }

    public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
        mListener = listener;
    }

    /** Hides the input pane and opens the soft keyboard on the input view. */
    public void showKeyboard() {
        View input = findViewById(mInputViewId);
        View target = input != null ? input : findFocus();
        if (target == null) {
            return;
        }
        target.requestFocus();
        imm().showSoftInput(target, 0);
        mPaneOpened = false;
        setPaneVisibility(GONE);
    }

    /** Closes the keyboard and shows the input pane in its place; focus keeps the input view focused. */
    public void showInputPane(boolean focus) {
        View pane = findViewById(mInputPaneId);
        if (pane != null) {
            ViewGroup.LayoutParams params = pane.getLayoutParams();
            params.height = mKeyboardHeight;
            pane.setLayoutParams(params);
        }
        View input = findViewById(mInputViewId);
        if (input != null) {
            if (focus) {
                input.requestFocus();
            } else {
                input.clearFocus();
            }
        }
        imm().hideSoftInputFromWindow(getWindowToken(), 0);
        mPaneOpened = true;
        setPaneVisibility(VISIBLE);
    }

    private void setPaneVisibility(int visibility) {
        View pane = findViewById(mInputPaneId);
        if (pane == null || pane.getVisibility() == visibility) {
            return;
        }
        pane.setVisibility(visibility);
        if (mListener != null) {
            mListener.onVisibilityChange(visibility);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        mMaxHeight = Math.max(mMaxHeight, height);
        int shrink = mMaxHeight - height;
        boolean open = shrink >= mMinKeyboardHeight;
        if (open && shrink != mKeyboardHeight) {
            mKeyboardHeight = shrink;
            if (mAutoSaveKeyboardHeight) {
                prefs().edit().putInt(KEY_HEIGHT, shrink).apply();
            }
        }
        if (open && !mKeyboardOpen && mPaneOpened) {
            // The keyboard came up: it takes the place of the pane opened by showInputPane.
            mPaneOpened = false;
            View pane = findViewById(mInputPaneId);
            if (pane != null && pane.getVisibility() == VISIBLE) {
                pane.setVisibility(GONE);
                if (mListener != null) {
                    post(() -> mListener.onVisibilityChange(GONE));
                }
            }
        }
        mKeyboardOpen = open;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private InputMethodManager imm() {
        return (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
