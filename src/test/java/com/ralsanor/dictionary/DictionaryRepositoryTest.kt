/*
 * Checks the user dictionary repository's rules without any UI. It covers trimming and stamping on
 * add, per-category word counts, single and bulk deletes, sorting, case-insensitive whole-name
 * search, insert-or-update by name, and emptiness. Every repository call runs inside onIo, and
 * each test reads back only what it stored itself.
 */
package com.ralsanor.dictionary

import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.apprepo.SortFilter
import com.ralsanor.dictionary.infrastructure.userRepositoryName
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.get

/** The rules of the user's dictionary repository (the one Koin hands the app) over its real Room database. */
class DictionaryRepositoryTest : AppTest() {

    /**
     * A getter rather than a stored value, so Koin is asked for the repository named
     * userRepositoryName on each use.
     */
    private val repo: IDictionaryRepository get() = get(userRepositoryName)

    private fun names(words: List<WordEntity>) = words.map { it.name }

    /**
     * Reads nrWords from a fresh getAllCategories; first throws if no category has this id.
     */
    private fun count(id: Int) = onIo { repo.getAllCategories().first { it.id == id }.nrWords }

    @Test
    fun addWordTrimsStampsNumbersAndCounts() {
        val before = System.currentTimeMillis()
        onIo {
            repo.addCategory(WordCategoryEntity(id = 1, name = "Food"))
            repo.addCategory(WordCategoryEntity(id = 2, name = "Fruit"))
            // The name has surrounding spaces and carries no id or time, so the test expects
            // 'apple' back with a nonzero id and a time no earlier than before.
            repo.addWord(WordEntity(name = "  apple ", definition = "a fruit", category = listOf(1, 2)))
            // An id and a timeAdded given by the caller are kept as passed: 7 and 1234.
            repo.addWord(WordEntity(id = 7, name = "bread", timeAdded = 1234, category = listOf(1)))
        }
        val words = onIo { repo.getAllWords() }
        assertEquals(listOf("apple", "bread"), names(words))
        val apple = words[0]
        assertNotEquals(0, apple.id)
        assertTrue(apple.timeAdded >= before)
        assertEquals(7 to 1234L, words[1].id to words[1].timeAdded)
        // Food holds apple and bread (2) and Fruit only apple (1), since a word in two categories
        // counts in both.
        assertEquals(2 to 1, count(1) to count(2))
        val food = onIo { repo.getAllCategories().first { it.id == 1 } }
        assertEquals(2, onIo { repo.getAllWordsCountCategories(food) })
    }

    @Test
    fun deleteWordRemovesOneOrSeveralAndLowersCounts() {
        onIo {
            repo.addCategory(WordCategoryEntity(id = 1, name = "Animals"))
            listOf("cat", "dog", "bird").forEachIndexed { i, name ->
                repo.addWord(WordEntity(id = i + 1, name = name, category = listOf(1)))
            }
        }
        // Deleting cat leaves bird and dog in name order and drops Animals' count from 3 to 2.
        onIo { repo.deleteWord(repo.getWordById(1)!!) }
        assertEquals(listOf("bird", "dog"), names(onIo { repo.getAllWords() }))
        assertEquals(2, count(1))
        // deleteWord is vararg, so the whole list is spread into one call.
        onIo { repo.deleteWord(*repo.getAllWords().toTypedArray()) }
        assertTrue(onIo { repo.getAllWords() }.isEmpty())
        assertEquals(0, count(1))
    }

    @Test
    fun listsSortByNameIgnoringCaseOrNewestFirstAndFilterByCategory() {
        onIo {
            repo.addWord(WordEntity(id = 1, name = "cherry", timeAdded = 300, category = listOf(5)))
            repo.addWord(WordEntity(id = 2, name = "Banana", timeAdded = 100, category = listOf(5, 6)))
            repo.addWord(WordEntity(id = 3, name = "apple", timeAdded = 200, category = listOf(5)))
            repo.addWord(WordEntity(id = 4, name = "Almond", timeAdded = 400, category = listOf(6)))
        }
        // Name order ignores case: Almond, apple, Banana, cherry, whereas case-sensitive order
        // would put Almond and Banana first.
        assertEquals(listOf("Almond", "apple", "Banana", "cherry"), names(onIo { repo.getAllWords() }))
        // DATE_ADDED is newest first: 400, 300, 200, 100.
        assertEquals(listOf("Almond", "cherry", "apple", "Banana"), names(onIo { repo.getAllWords(SortFilter.DATE_ADDED) }))
        // Category 5 holds apple, Banana and cherry; Banana, listed under both 5 and 6, appears
        // here, and Almond, only in 6, does not.
        assertEquals(listOf("apple", "Banana", "cherry"), names(onIo { repo.getWordsByCategory(5) }))
        assertEquals(listOf("cherry", "apple", "Banana"), names(onIo { repo.getWordsByCategory(5, SortFilter.DATE_ADDED) }))
    }

    @Test
    fun searchFindsTheWholeNameInAnyCase() {
        onIo {
            repo.addWord(WordEntity(id = 1, name = "apple"))
            repo.addWord(WordEntity(id = 2, name = "pineapple"))
        }
        // APPLE matches apple but not pineapple, so search compares the whole name while ignoring
        // case.
        assertEquals(listOf("apple"), names(onIo { repo.searchWords("APPLE") }))
        assertTrue(onIo { repo.searchWords("pear") }.isEmpty())
    }

    @Test
    fun insertOrUpdateKeepsKnownNamesAndInsertsNewOnes() {
        onIo {
            repo.addCategory(WordCategoryEntity(id = 3, name = "Home"))
            repo.addWord(WordEntity(id = 8, name = "house"))
        }
        // Home already exists as id 3, so the call returns 3 and the passed id 30 is not used; Sky
        // is new and is inserted as id 4.
        assertEquals(3L, onIo { repo.insertOrUpdateCategory(WordCategoryEntity(id = 30, name = "Home")) })
        assertEquals(4L, onIo { repo.insertOrUpdateCategory(WordCategoryEntity(id = 4, name = "Sky")) })
        assertEquals(listOf(3 to "Home", 4 to "Sky"), onIo { repo.getAllCategories() }.map { it.id to it.name }.sortedBy { it.first })
        // house is already stored as id 8, so id 80 is ignored and 8 comes back.
        assertEquals(8L, onIo { repo.insertOrUpdateWord(WordEntity(id = 80, name = "house")) })
        // sun is new, so it is inserted with its own id 9 and timeAdded 66.
        assertEquals(9L, onIo { repo.insertOrUpdateWord(WordEntity(id = 9, name = "sun", timeAdded = 66)) })
        val words = onIo { repo.getAllWords() }
        assertEquals(listOf(8 to "house", 9 to "sun"), words.map { it.id to it.name })
        assertEquals(66L, words[1].timeAdded)
    }

    @Test
    fun emptyUntilAnythingIsStoredAndAgainAfterDeleteAll() {
        assertTrue(onIo { repo.isDatabaseEmpty() })
        // A category alone, with no words, is enough to make the store non-empty.
        onIo { repo.addCategory(WordCategoryEntity(id = 1, name = "Only a category")) }
        assertFalse(onIo { repo.isDatabaseEmpty() })
        onIo { repo.addWord(WordEntity(id = 2, name = "tree", category = listOf(1))) }
        // deleteAll clears words and categories alike, since isDatabaseEmpty is true afterwards.
        onIo { repo.deleteAll() }
        assertTrue(onIo { repo.isDatabaseEmpty() })
    }
}
