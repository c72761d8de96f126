/*
 * Shows a dialog listing four sort choices and a folders-first toggle, seeded from the defaults in
 * SettingsDataStore, and saves only the values the user changed when they confirm. The live row
 * selection is held by OptionsAdapter. The dialog keeps the index and toggle value it started with
 * and compares them on confirm. It then writes any changed defaults to the store and reports two
 * boolean "changed" extras to the target fragment through onActivityResult. Cancel closes the
 * dialog without saving or reporting anything.
 */
package net.elbevio.younity.presentation.view.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.component.SimpleDividerItemDecoration;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SelectableSort;
import net.elbevio.younity.presentation.view.fragment.settings.sorting.SortType;

public class SortingOptionsDialogFragment extends DialogFragment {

    /**
     * Argument and result-extra keys. The two CHANGED extras are always both put into the result
     * intent, each as true or false.
     */
    public static final String NON_DEFAULT_INITIAL_SORT_EXTRA = "net.elbevio.younity.presentation.view.dialogs.SortingOptionsDialogFragment.NON_DEFAULT_INITIAL_SORT_EXTRA";
    public static final String SELECTED_SORT_CHANGED_EXTRA = "net.elbevio.younity.presentation.view.dialogs.SortingOptionsDialogFragment.SELECTED_SORT_CHANGED_EXTRA";
    public static final String FOLDERS_FIRST_CHANGED_EXTRA = "net.elbevio.younity.presentation.view.dialogs.SortingOptionsDialogFragment.FOLDERS_FIRST_CHANGED_EXTRA";

    protected ToggleButton folders_first_toggle_button;
    protected RecyclerView recycler_view;
    protected AlertDialog alertDialog;
    /**
     * Index into OPTIONS that was highlighted when the dialog opened, or -1 when no row was
     * preselected.
     */
    protected int originallySelectedIndex;
    protected boolean originalFoldersFirstValue;

    /**
     * The row order here sets the indices shared by the preselection loop, the adapter and the
     * confirm handler.
     */
    public final SelectableSort[] OPTIONS = {
            new SelectableSort(SortType.ALPHABETICAL, true),
            new SelectableSort(SortType.ALPHABETICAL, false),
            new SelectableSort(SortType.DATE, true),
            new SelectableSort(SortType.DATE, false)
    };

    /**
     * When nonDefaultInitialSort is true, no row is preselected. A sort change is then reported
     * only if the user taps a row.
     */
    public static SortingOptionsDialogFragment newInstance(boolean nonDefaultInitialSort) {
        SortingOptionsDialogFragment fragment = new SortingOptionsDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(NON_DEFAULT_INITIAL_SORT_EXTRA, nonDefaultInitialSort);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialogfrag_sort_options, null);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        folders_first_toggle_button = (ToggleButton) view.findViewById(R.id.folders_first_toggle_button);
        recycler_view = (RecyclerView) view.findViewById(R.id.recycler_view);

        final SettingsDataStore settingsStore = new SettingsDataStore(YounityApplication.getAppContext());

        // Reads the argument that newInstance stored, so the fragment is expected to be built
        // through that factory.
        boolean nonDefaultInitialSort = getArguments().getBoolean(NON_DEFAULT_INITIAL_SORT_EXTRA);

        originallySelectedIndex = -1;
        // Finds the option whose type and ascending flag both match the stored defaults. If none
        // matches, the index stays -1 and no row is highlighted.
        if (!nonDefaultInitialSort) {

            boolean ascending = settingsStore.isAscendingDefault();
            SortType type;
            if (settingsStore.isAlphabeticalDefault()) {
                type = SortType.ALPHABETICAL;
            } else {
                type = SortType.DATE;
            }

            for (int i = 0; i < OPTIONS.length; i++) {
                if (ascending == OPTIONS[i].isAscending() && type == OPTIONS[i].getType()) {
                    originallySelectedIndex = i;
                    break;
                }
            }
        }

        // The folders-first toggle is always seeded from the store, whatever the
        // nonDefaultInitialSort flag says.
        originalFoldersFirstValue = settingsStore.isFoldersFirstDefault();
        folders_first_toggle_button.setChecked(originalFoldersFirstValue);

        // The adapter starts from the same index, so a selection left untouched compares equal on
        // confirm and counts as unchanged.
        final OptionsAdapter optionsAdapter = new OptionsAdapter(originallySelectedIndex);

        recycler_view.setLayoutManager(new LinearLayoutManager(getContext()));
        recycler_view.setAdapter(optionsAdapter);
        RecyclerView.ItemDecoration dividers = new SimpleDividerItemDecoration(YounityApplication.getAppContext());
        recycler_view.addItemDecoration(dividers);


        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setView(view);

        alertDialogBuilder
                .setPositiveButton(getString(R.string.continue_title), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        Intent intent = new Intent();
                        Bundle extras = new Bundle();

                        // For example, if the dialog opened on index 0 and the user tapped index
                        // 2, the indices differ. The handler then stores alphabetical = false
                        // (index 2 is DATE) and ascending from OPTIONS[2]. An index can only
                        // differ from the original after a tap, so it is never -1 here.
                        int currentlySelectedIndex = optionsAdapter.getCurrentlySelectedIndex();
                        if (currentlySelectedIndex != originallySelectedIndex) {
                            extras.putBoolean(SELECTED_SORT_CHANGED_EXTRA, true);
                            //update global default
                            settingsStore.setAlphabeticalDefault(SortType.ALPHABETICAL == OPTIONS[currentlySelectedIndex].getType());
                            settingsStore.setAscendingDefault(OPTIONS[currentlySelectedIndex].isAscending());
                        } else {
                            extras.putBoolean(SELECTED_SORT_CHANGED_EXTRA, false);
                        }

                        // The toggle is compared with its value at creation, so flipping it twice
                        // counts as no change and writes nothing.
                        if (originalFoldersFirstValue != folders_first_toggle_button.isChecked()) {
                            extras.putBoolean(FOLDERS_FIRST_CHANGED_EXTRA, true);
                            settingsStore.setFoldersFirstDefault(folders_first_toggle_button.isChecked());
                        } else {
                            extras.putBoolean(FOLDERS_FIRST_CHANGED_EXTRA, false);
                        }

                        intent.putExtras(extras);
                        // The caller must have set a target fragment and request code. The result
                        // code is always RESULT_OK, and the extras tell the receiver what changed.
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                        getDialog().cancel();
                    }
                })
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes without touching the store or calling the target
                                // fragment.
                                getDialog().cancel();
                            }
                        });

        // create alert dialog
        alertDialog = alertDialogBuilder.create();


        return alertDialog;
    }

    /**
     * Holds the selection the user is choosing. A value of -1 means no row is highlighted.
     */
    private class OptionsAdapter extends RecyclerView.Adapter<OptionsAdapter.ViewHolder> {

        private int currentlySelectedIndex;

        public OptionsAdapter(int currentlySelectedIndex) {
            this.currentlySelectedIndex = currentlySelectedIndex;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_item_sorting_choice, parent, false);
            return new ViewHolder(view);
        }


        public int getCurrentlySelectedIndex() {
            return currentlySelectedIndex;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            String displayText = OPTIONS[position].createDisplayText();
            holder.sorting_choice_text_view.setText(displayText);
            // The selected row is marked by its background colour. Every other row is reset to
            // transparent, because recycled views may still carry an earlier highlight.
            if (position == currentlySelectedIndex) {
                holder.itemView.setBackgroundColor(ContextCompat.getColor(YounityApplication.getAppContext(), R.color.younity_unavailable_premium_overlay_color));
            } else {
                holder.itemView.setBackgroundColor(Color.TRANSPARENT);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is captured when the row is bound, which holds because the rows
                    // never move. notifyDataSetChanged rebinds every row, which clears the old
                    // highlight and draws the new one.
                    currentlySelectedIndex = position;
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return OPTIONS.length;
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            public View selected_overlay;
            public TextView sorting_choice_text_view;

            public ViewHolder(View view) {
                super(view);
                selected_overlay = view.findViewById(R.id.selected_overlay);
                sorting_choice_text_view = (TextView) view.findViewById(R.id.sorting_choice_text_view);
            }

        }
    }
}
