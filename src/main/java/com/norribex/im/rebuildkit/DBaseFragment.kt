/*
 * Empty abstract Fragment base that fragments in this package can extend.
 */
package com.norribex.im.rebuildkit

import androidx.fragment.app.Fragment

abstract class DBaseFragment : Fragment() {

}
