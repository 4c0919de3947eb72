/*
 * Hosts the trunk tab, pairing a ContentBaseBinding layout with a TrunkViewModel built by
 * createViewModel.
 */
package trunk;

import app.databinding.ContentBaseBinding;

import io.galvafen.library.viewmodel.ViewModelFragment;

/**
 * The trunk tab.
 */
public class TrunkFragment extends ViewModelFragment<ContentBaseBinding, TrunkViewModel> {

    @Override
    public TrunkViewModel createViewModel() {
        return new TrunkViewModel();
    }
}
