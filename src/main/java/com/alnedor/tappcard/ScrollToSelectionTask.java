/*
 * Posted to the popup's list by updateListHeight and run later from its message queue. It moves
 * the list to the adapter's selected row, first at once and then with a smooth scroll.
 */
package com.alnedor.tappcard;

class ScrollToSelectionTask implements Runnable {

    final SelectionPopupWindow popup;

    ScrollToSelectionTask(SelectionPopupWindow parentPopup) {
        popup = parentPopup;
    }

    @Override
    public void run() {
        OptionListAdapter adapter = (OptionListAdapter)popup.listView.getAdapter();
        int selectedPosition = adapter.getSelectedPosition();

        popup.listView.setSelection(selectedPosition);
        popup.listView.smoothScrollToPosition(selectedPosition);
    }
}
