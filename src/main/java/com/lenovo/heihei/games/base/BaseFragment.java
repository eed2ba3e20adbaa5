package com.lenovo.heihei.games.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.lenovo.heihei.games.R;
import com.lenovo.heihei.games.publics.view.TitleBar;

/**
 * The fragment form of BaseAppCompatActivity: the base layout (title, loading, error, content),
 * the hooks initView then initData, and a tap on the error view calls showLoading.
 */
public abstract class BaseFragment extends Fragment {
    public Context context;
    public TitleBar titleBar;
    public View loadingView;
    public View errorView;
    public ImageView errorImage;
    public TextView errorText;
    public FrameLayout contentLayout;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        context = requireContext();
        // Not attached here; the fragment manager adds the returned root to the container.
        View root = inflater.inflate(R.layout.activity_base, container, false);
        titleBar = root.findViewById(R.id.title_bar_base);
        loadingView = root.findViewById(R.id.layout_load_base);
        errorView = root.findViewById(R.id.layout_wrong_base);
        errorImage = root.findViewById(R.id.image_wrong_base);
        errorText = root.findViewById(R.id.tv_wrong_base);
        contentLayout = root.findViewById(R.id.layout_content_base);
        Glide.with(this).asGif().load(R.mipmap.icon_load).into((ImageView) root.findViewById(R.id.image_load_base));
        // Unlike the activity, a tap shows the loading view; a fragment that reloads overrides
        // showLoading to do so.
        errorView.setOnClickListener(v -> showLoading());
        // initView runs before the root is returned; initData waits for onViewCreated.
        initView();
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once onCreateView has returned, so every view set up in initView exists.
        initData();
    }

    /** Fills contentLayout with the fragment's layout and prepares its views. */
    public abstract void initView();

    /** Loads what the fragment shows. */
    public abstract void initData();

    /** Shows the loading view in place of content and error; fragments that load again override it. */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }
}
