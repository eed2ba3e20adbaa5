/*
 * Wraps AppCompatEditText so that text changes reach one listener that can be swapped at any time.
 * The constructor installs a single TextWatcher, and that watcher reads the textChangeListener
 * field on every change, so a listener set later through setOnTextChangeListener still receives
 * each change.
 */
package com.lenovo.heihei.games.publics.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import g3.TextChangeListener;

/**
 * EditText that reports every text change to one TextChangeListener.
 */
public class PowerEditText extends AppCompatEditText {
    public TextChangeListener textChangeListener;

    public PowerEditText(Context context) {
        this(context, null);
    }

    public PowerEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default attribute keeps the theme's EditText styling when
        // the view is built without an explicit style.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PowerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Until a listener is set, or after null is set, changes are dropped.
                if (textChangeListener != null) {
                    textChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Replaces any earlier listener, so only one receives changes.
     */
    public void setOnTextChangeListener(TextChangeListener listener) {
        textChangeListener = listener;
    }
}
