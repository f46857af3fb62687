/*
 * Empty ViewModel that adds no state or methods of its own.
 */
package com.lorlenor.forwa.a9jabankcodes.main_package.network_codes.mtn;

import androidx.lifecycle.ViewModel;

public class PageViewModel extends ViewModel {
}
