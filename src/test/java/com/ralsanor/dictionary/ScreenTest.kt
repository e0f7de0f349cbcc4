package com.ralsanor.dictionary

import android.view.View
import android.widget.PopupMenu
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import org.junit.Assert.assertTrue
import org.koin.core.get
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowPopupMenu

/** Base of the tests of the own-dictionary screens: stored data, list rows and texts as a user sees them. */
abstract class ScreenTest : AppTest() {

    /** Stores data through the app's own repository, as a user who already added words would have. */
    fun <T> store(block: suspend IDictionaryRepository.() -> T): T = onIo { get<IDictionaryRepository>(userRepositoryName).block() }

    /** The row at [pos] of [list] once the list holds [count] rows, scrolled into sight as a user would. */
    fun MainActivity.row(list: Int, count: Int, pos: Int): View {
        val recycler = findViewById<RecyclerView>(list)
        waitUntil { recycler.adapter?.itemCount == count }
        recycler.scrollToPosition(pos)
        waitUntil { recycler.findViewHolderForAdapterPosition(pos) != null }
        return recycler.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    fun <T> MainActivity.rows(list: Int, count: Int, read: (View) -> T) = (0 until count).map { read(row(list, count, it)) }

    fun MainActivity.texts(list: Int, count: Int, id: Int) = rows(list, count) { it.text(id) }

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Taps [button] (which must be on show) and picks [item] from the popup menu it opens. */
    fun pickFromMenu(button: View, item: Int) {
        assertTrue(button.isShown)
        button.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        settle(5)
    }

    fun MainActivity.pickFromMoreMenu(item: Int) = pickFromMenu(findViewById(R.id.app_bar_more_btn), item)

    fun MainActivity.back() {
        onBackPressed()
        settle(5)
    }
}
