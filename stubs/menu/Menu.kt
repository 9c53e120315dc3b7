// Stand-in for androidx.appcompat's MenuBuilder and its Callback: only what TaggedWrapper uses.
package menu

import android.view.MenuItem

class MenuModel

interface MenuCallback {
    fun onMenuItemSelected(menu: MenuModel, item: MenuItem): Boolean
    fun onMenuModeChange(menu: MenuModel)
}
