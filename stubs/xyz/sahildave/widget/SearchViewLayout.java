// Stand-in for SearchViewLayout of the Search-View-Layout library (xyz.sahildave.widget), which is
// not served here: a search bar that expands into a text box with a content fragment below it.
package xyz.sahildave.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SearchViewLayout extends FrameLayout {

    public interface SearchListener {
        void onFinished(String searchKeyword);
    }

    public interface SearchBoxListener {
        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    private static final int ANIMATION_DURATION = 300;

    private LinearLayout collapsedView;
    private TextView collapsedHintView;
    private LinearLayout expandedView;
    private EditText searchEditText;
    private FrameLayout expandedContent;

    private Fragment expandedContentFragment;
    private FragmentManager fragmentManager;
    private TransitionDrawable backgroundTransition;
    private Toolbar toolbar;
    private SearchListener searchListener;
    private SearchBoxListener searchBoxListener;
    private boolean isExpanded = false;
    private int collapsedLayoutHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public SearchViewLayout(Context context) {
        this(context, null);
    }

    public SearchViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildViews(context);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void buildViews(Context context) {
        // Collapsed: a white box with a search icon and the hint; a tap expands it.
        collapsedView = new LinearLayout(context);
        collapsedView.setOrientation(LinearLayout.HORIZONTAL);
        collapsedView.setGravity(Gravity.CENTER_VERTICAL);
        collapsedView.setPadding(dp(12), 0, dp(12), 0);
        GradientDrawable box = new GradientDrawable();
        box.setColor(Color.WHITE);
        box.setCornerRadius(dp(2));
        collapsedView.setBackground(box);
        collapsedView.setClickable(true);

        ImageView searchIcon = new ImageView(context);
        searchIcon.setImageResource(android.R.drawable.ic_menu_search);
        searchIcon.setColorFilter(Color.GRAY);
        collapsedView.addView(searchIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));

        collapsedHintView = new TextView(context);
        collapsedHintView.setTextColor(Color.GRAY);
        collapsedHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        collapsedHintView.setSingleLine(true);
        LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        hintParams.leftMargin = dp(16);
        collapsedView.addView(collapsedHintView, hintParams);

        collapsedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expand();
            }
        });

        LayoutParams collapsedParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48));
        collapsedParams.setMargins(dp(8), dp(8), dp(8), dp(8));
        addView(collapsedView, collapsedParams);

        // Expanded: the text box on top, the content fragment's container below it.
        expandedView = new LinearLayout(context);
        expandedView.setOrientation(LinearLayout.VERTICAL);
        expandedView.setVisibility(View.GONE);

        LinearLayout expandedBox = new LinearLayout(context);
        expandedBox.setOrientation(LinearLayout.HORIZONTAL);
        expandedBox.setGravity(Gravity.CENTER_VERTICAL);
        expandedBox.setBackgroundColor(Color.WHITE);

        ImageButton backButton = new ImageButton(context);
        backButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        backButton.setColorFilter(Color.GRAY);
        backButton.setBackgroundColor(Color.TRANSPARENT);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        expandedBox.addView(backButton, new LinearLayout.LayoutParams(dp(48), dp(48)));

        searchEditText = new EditText(context);
        searchEditText.setSingleLine(true);
        searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEditText.setTextColor(Color.BLACK);
        searchEditText.setHintTextColor(Color.GRAY);
        searchEditText.setBackgroundColor(Color.TRANSPARENT);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (searchBoxListener != null) {
                    searchBoxListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (searchBoxListener != null) {
                    searchBoxListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (searchBoxListener != null) {
                    searchBoxListener.afterTextChanged(s);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (enter && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    hideKeyboard();
                    if (searchListener != null) {
                        searchListener.onFinished(searchEditText.getText().toString());
                    }
                    return true;
                }
                return enter;
            }
        });
        expandedBox.addView(searchEditText, new LinearLayout.LayoutParams(0, dp(48), 1f));

        expandedView.addView(expandedBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(56)));

        expandedContent = new FrameLayout(context);
        expandedContent.setId(View.generateViewId());
        expandedView.addView(expandedContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        addView(expandedView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setHint(String hint) {
        collapsedHintView.setText(hint);
        searchEditText.setHint(hint);
    }

    /**
     * The fragment is shown below the text box while the view is expanded, through the
     * activity's (platform) FragmentManager.
     */
    public void setExpandedContentFragment(Activity activity, Fragment contentFragment) {
        expandedContentFragment = contentFragment;
        fragmentManager = activity.getFragmentManager();
    }

    /**
     * The toolbar is hidden while the view is expanded and slides back in when it collapses.
     */
    public void handleToolbarAnimation(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * The background fades from the first drawable to the second on expanding, and back on
     * collapsing.
     */
    public void setTransitionDrawables(Drawable collapsedDrawable, Drawable expandedDrawable) {
        backgroundTransition = new TransitionDrawable(new Drawable[]{collapsedDrawable, expandedDrawable});
        backgroundTransition.setCrossFadeEnabled(true);
        setBackground(backgroundTransition);
        if (isExpanded) {
            backgroundTransition.startTransition(0);
        }
    }

    public void setSearchListener(SearchListener listener) {
        searchListener = listener;
    }

    public void setSearchBoxListener(SearchBoxListener listener) {
        searchBoxListener = listener;
    }

    private void expand() {
        if (isExpanded) {
            return;
        }
        isExpanded = true;
        if (toolbar != null) {
            toolbar.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            collapsedLayoutHeight = params.height;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        // In this stub the collapsed box and the expanded view swap at once, with no animation of
        // the box itself, unlike the library, which animates the search box as it expands.
        collapsedView.setVisibility(View.GONE);
        expandedView.setVisibility(View.VISIBLE);
        if (backgroundTransition != null) {
            backgroundTransition.startTransition(ANIMATION_DURATION);
        }
        if (fragmentManager != null && expandedContentFragment != null) {
            fragmentManager.beginTransaction().replace(expandedContent.getId(), expandedContentFragment).commit();
        }
        searchEditText.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(searchEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void collapse() {
        if (!isExpanded) {
            return;
        }
        isExpanded = false;
        hideKeyboard();
        if (fragmentManager != null && expandedContentFragment != null && expandedContentFragment.isAdded()) {
            fragmentManager.beginTransaction().remove(expandedContentFragment).commit();
        }
        expandedView.setVisibility(View.GONE);
        collapsedView.setVisibility(View.VISIBLE);
        if (backgroundTransition != null) {
            backgroundTransition.reverseTransition(ANIMATION_DURATION);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = collapsedLayoutHeight;
            setLayoutParams(params);
        }
        if (toolbar != null) {
            toolbar.setVisibility(View.VISIBLE);
            toolbar.setTranslationY(-toolbar.getHeight());
            toolbar.animate().translationY(0).setDuration(ANIMATION_DURATION).start();
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }
}
