/*
 * Shows the me tab as a fragment whose BaseLinearBinding layout is driven by a MeViewModel that
 * createViewModel builds.
 */
package me;

import app.databinding.BaseLinearBinding;
import app.settings.MeViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;

/**
 * The "me" tab.
 */
public class MeFragment extends ViewModelFragment<BaseLinearBinding, MeViewModel> {

    @Override
    public MeViewModel createViewModel() {
        return new MeViewModel();
    }
}
