package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorlenor.forwa.a9jabankcodes.AppFlow;
import com.lorlenor.forwa.a9jabankcodes.R;
import com.lorlenor.forwa.a9jabankcodes.StartActivity;
import com.lorlenor.forwa.a9jabankcodes.main_package.HomeActivity;

import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

/** The network page as a user reaches it from the Start screen, and the rows of its lists. */
final class NetworkPage {

    private NetworkPage() {
    }

    /** Taps a network button on Start and returns the HomeActivity it opened. */
    static HomeActivity open(StartActivity start, int networkButton) {
        start.findViewById(networkButton).performClick();
        return (HomeActivity) AppFlow.startNext(start);
    }

    /** Scrolls the list to a position and returns the row shown there. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleMainLooper();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The row whose code value is {@code codeValue}. */
    static View rowWithCode(RecyclerView list, String codeValue) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (text(row, R.id.codeValue).equals(codeValue)) {
                return row;
            }
        }
        throw new AssertionError("no row with " + codeValue);
    }
}
