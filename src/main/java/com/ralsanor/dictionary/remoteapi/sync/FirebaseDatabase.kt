/*
 * Keeps a local dictionary repository and a Firestore tree under remoteDBPath in step. It can
 * upload all local data, download remote data into the local store, or merge both sides (words by
 * id, categories by name), keeping whichever side has the larger timeAdded. Every remote path is
 * built from remoteDBPath, so updateRemoteDBPath redirects all later reads and writes. Firestore
 * tasks become suspend calls either through await or through suspendCancellableCoroutine wrappers,
 * which resume on success and rethrow the task's exception on failure. downloadData must fetch
 * categories before words, because the id map the categories return rewrites each downloaded
 * word's category ids.
 */
package com.ralsanor.dictionary.remoteapi.sync

import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QueryDocumentSnapshot
import com.google.firebase.firestore.SetOptions
import com.ralsanor.dictionary.apprepo.IDictionaryRepository
import com.ralsanor.dictionary.localdata.database.models.WordCategoryEntity
import com.ralsanor.dictionary.localdata.database.models.WordEntity
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.resumeWithException

/**
 * Handles calls to firestore database.
 */


class FirebaseDatabase(internal val dictRepo: IDictionaryRepository,
                                private val firestore: FirebaseFirestore,
                                internal var remoteDBPath: String = "",
): IFirebaseDatabase {

    //
    // Updating / Checks
    //
    override suspend fun isLocalDataEmpty(): Boolean {
        return dictRepo.isDatabaseEmpty()
    }

    override suspend fun uploadLocalData() {
        // coroutineScope waits for the launched job and its four async children, so this returns
        // only after every upload ends. A failure in any child cancels the others and is rethrown
        // to the caller.
        coroutineScope {
            launch {
                val categories = dictRepo.getAllCategories()
                val deferredJobs = mutableListOf<Deferred<Unit>>()
                // Both category jobs write into remoteDBPath/categories and both word jobs into
                // remoteDBPath/words. The mini dictionary jobs first delete the documents they
                // find there.
                deferredJobs +=  async { uploadLocalCategories(categories) }
                deferredJobs += async { uploadLocalMiniDictionaryCategories(remoteDBPath) }
                deferredJobs += async {uploadLocalMiniDictionaryWords(remoteDBPath)}
                deferredJobs += async { uploadLocalWords(dictRepo.getAllWords()) }
                deferredJobs.awaitAll()
            }
        }
    }

    override suspend fun downloadData() {
        // idMap maps each remote category id to the id returned by insertOrUpdateCategory. For
        // example, remote id 7 stored locally as 12 gives 7→12, so a word listing [7] is saved
        // locally with [12].
        val idMap = downloadCategories(remoteDBPath)
        downloadWords(remoteDBPath, idMap)
        // Runs after the words are stored, so each category's nrWords counts the downloaded words.
        recalculateNr()
    }

    override suspend fun getVersion(): Long {
        // A missing document, or a missing value, makes the version read as 0.
        return firestore.document("$remoteDBPath/settings/current_version").get().await().toObject(
            Version::class.java)?.value ?: 0
    }

    override suspend fun incrementVersion() {
        // A stored value of 4 leads to writing 5, and a missing document leads to writing 1. The
        // read and the write are separate requests.
        val newVersionValue = (getVersion() + 1)
        firestore.document("$remoteDBPath/settings/current_version").set(Version(newVersionValue)).await()
    }

    override suspend fun markWordAdded() {
        // set replaces the whole event document on every call rather than adding a new one.
        firestore.document("$remoteDBPath/events/lastWordAdded").set(TimeStamp()).await()
    }

    override suspend fun markEnteredApp() {
        firestore.document("$remoteDBPath/events/enteredAndroidApp").set(TimeStamp()).await()
    }

    override suspend fun syncData() {
        // Words go first, then categories. The timestamp of now, tagged "android", is written only
        // if both steps return without throwing.
        syncWords()
        syncCategories()
        updateTimeStamp(SyncState(System.currentTimeMillis(), "android"))

    }


    //
    // Mini Dictionary Api
    //
    override suspend fun uploadLocalMiniDictionaryWords(rootPath: String) {
        // When rootPath is remoteDBPath, this is the same collection that syncWords and
        // uploadLocalWords use.
        val miniRoot = "$rootPath/words"

        val localWords = dictRepo.getAllWords()
        // All existing documents are removed before the local words are written, so the remote
        // collection ends up holding only what getAllWords returned.
        val firebaseReferences = getAllReferences(miniRoot)

        // Clear all off dictionary
        parallelForEach(firebaseReferences) {
            deleteReferrence(it)
        }

        // write the new ...
        parallelForEach(localWords) {
            // Each word becomes a document named by its id, through uploadWord.
            uploadWord(miniRoot, it)
        }

    }


    //
    // MANAGEMENT / REMOTE DB
    //


    override fun updateRemoteDBPath(newPath: String) {
        // The path is set before the launch, so the entered-app event goes to the new path.
        // GlobalScope ties the write to no caller, so a failed write is dropped here.
        this.remoteDBPath = newPath
        GlobalScope.launch {
            runCatching { markEnteredApp() }
        }
    }

    override suspend fun deleteWord(wordEntity: WordEntity) {
        // Word documents are named by the string form of the word id, matching uploadWord.
        firestore.collection("$remoteDBPath/words").document(wordEntity.id.toString()).delete()
    }

    override suspend fun deleteCategory(categoryEntity: WordCategoryEntity) {
        // Categories are matched by name, as the sync matches them.
        getAllReferences("$remoteDBPath/categories").filter {
            // Every category document whose name matches is passed to deleteCategoryReference,
            // including duplicates that share a name.
            it.toObject(WordCategoryEntity::class.java).name == categoryEntity.name
        }.forEach { deleteCategoryReference(this, it) }
    }


    //
    //      PRIVATE FUNCTIONS
    //

    //
    // Sync
    //
    private suspend fun syncWords() {
        // Words are paired across the two sides by id, unlike categories, which are paired by
        // name.
        val remoteWords = getAllReferences("$remoteDBPath/words").map{
            it.toObject(WordEntity::class.java)
        }

        val localWords = dictRepo.getAllWordsForSync()

        // AddToLocal and upload words does not have same id -> needs to be added
        val wordsThatShouldBeSavedLocally = remoteWords.filter { remoteWord ->
            localWords.none{ localWord ->
                localWord.id == remoteWord.id
            }
        }


        // This mirrors the list above: local words with no remote document of the same id are
        // uploaded as new documents.
        val wordsThatShouldBeUploadedToRemote = localWords.filter {
            localWord -> remoteWords.none {
                remoteWord -> remoteWord.id == localWord.id
            }
        }


        // Get words in which same id but different timeAdded
        val wordsInLocalNeedsUpdate = arrayListOf<Pair<WordEntity, WordEntity >>()          // Local Value, Remote Value
        val wordsInRemoteNeedsUpdate = arrayListOf<Pair<WordEntity, WordEntity >>()         // Remote Value, LocalValue

        // Equal timeAdded puts a pair in neither list. For example, local 100 against remote 150
        // updates the local word, and local 200 against remote 150 updates the remote one.
        for (localWord in localWords) {
            // firstOrNull scans all remote words for each local word and takes the first id match.
            var remoteWord = remoteWords.firstOrNull { it.id == localWord.id}
            if (remoteWord !=  null && remoteWord.timeAdded > localWord.timeAdded) {
                wordsInLocalNeedsUpdate.add(Pair(localWord, remoteWord))
            } else if (remoteWord != null && localWord.timeAdded > remoteWord.timeAdded) {
                wordsInRemoteNeedsUpdate.add(Pair(remoteWord, localWord))
            }
        }


        // Save words to local
        saveRemoteWords(wordsThatShouldBeSavedLocally)

        // Upload words to remote
        uploadLocalWords(wordsThatShouldBeUploadedToRemote)

        // Update local words -> use remotes
        updateLocalWords(wordsInLocalNeedsUpdate)

        // Update remote words -> use local
        updateRemoteWords(wordsInRemoteNeedsUpdate)

    }

    /**
     * Each pair is (remote, local) and both share the same id. The local word is merged into the
     * document named by that id.
     */
    private suspend fun updateRemoteWords(wordsInRemoteNeedsUpdate: ArrayList<Pair<WordEntity, WordEntity>>) {
        val firestoreWordPath = "$remoteDBPath/words"
        for (pair in wordsInRemoteNeedsUpdate) {
            // Each write is awaited, so a failure is thrown to syncData's caller.
            firestore.collection(firestoreWordPath).document(pair.first.id.toString()).set(pair.second, SetOptions.merge()).await()
        }
    }

    /**
     * Each pair is (local, remote), and the remote word replaces the local one through updateWord.
     */
    private suspend fun updateLocalWords(wordsInLocalNeedsUpdate: ArrayList<Pair<WordEntity, WordEntity>>) {
        for (pair in wordsInLocalNeedsUpdate) {
            dictRepo.updateWord(pair.second)
        }
    }

    /**
     * Words are added one at a time in list order, each call completing before the next.
     */
    private suspend fun saveRemoteWords(shouldAddToLocal: List<WordEntity>) {
        for(word in shouldAddToLocal) {
            dictRepo.addWord(word)
        }

    }


    //
    // TIMESTAMP
    //
    private suspend fun getTimeStamp(): SyncState {
        // Reads the single sync state document and resumes with the deserialized SyncState. A
        // failed read is rethrown to the caller.
        val firestoreTimeStampPath = "$remoteDBPath/sync/timestamp"
        return suspendCancellableCoroutine { continuation ->
            firestore.document(firestoreTimeStampPath).get()
                .addOnSuccessListener {
                    var data = it.toObject(SyncState::class.java)
                    continuation.resume(data!!, {})

                }
                .addOnFailureListener {
                   continuation.resumeWithException(it)
                }
        }
    }

    private suspend fun updateTimeStamp(newSyncState: SyncState) {
        val firestoreTimeStampPath = "$remoteDBPath/sync/timestamp"
        suspendCancellableCoroutine<Unit> { continuation ->
            // A failed timestamp write is thrown to syncData's caller.
            firestore.document(firestoreTimeStampPath).set(newSyncState)
                .addOnCompleteListener(UpdateTimeStampCompleteListener(continuation))
        }
    }


    //
    // Categories
    //
    private suspend fun syncCategories() {
        // Categories are paired by name because the local and remote ids of one category may
        // differ.
        val remoteCategories = getAllReferences("$remoteDBPath/categories").map{
            it.toObject(WordCategoryEntity::class.java)
        }

        val localCategories = dictRepo.getAllCategoriesForSync()

        val categoriesThatShouldBeSavedLocally = remoteCategories.filter { remoteCategory ->
            localCategories.none{ localCategory ->
                localCategory.name == remoteCategory.name
            }
        }

        // Local categories whose name is absent remotely are uploaded under their local id through
        // uploadLocalCategories.
        val categoriesThatShouldBeUploadedToRemote = localCategories.filter {
                localWord -> remoteCategories.none {
                remoteWord -> remoteWord.name == localWord.name
        }
        }

        val categoriesInLocalNeedsUpdate = arrayListOf<Pair<WordCategoryEntity, WordCategoryEntity >>()          // Local Value, Remote Value
        val categoriesInRemoteNeedsUpdate = arrayListOf<Pair<WordCategoryEntity, WordCategoryEntity >>()         // Remote Value, LocalValue

        for (localCategory in localCategories) {
            // Uses the same timeAdded rule as words: the newer side wins, and a tie does nothing.
            var remoteCategory = remoteCategories.firstOrNull { it.name == localCategory.name}
            if (remoteCategory !=  null && remoteCategory.timeAdded > localCategory.timeAdded) {
                categoriesInLocalNeedsUpdate.add(Pair(localCategory, remoteCategory))
            } else if (remoteCategory != null && localCategory.timeAdded > remoteCategory.timeAdded) {
                categoriesInRemoteNeedsUpdate.add(Pair(remoteCategory, localCategory))
            }
        }


        // Save remote categories  locally
        saveRemoteCategories(categoriesThatShouldBeSavedLocally)

        // Upload local categories to remote
        uploadLocalCategories(categoriesThatShouldBeUploadedToRemote)

        // Update local categories -> use remotes
        updateLocalCategories(categoriesInLocalNeedsUpdate)

        // Update remote categories -> use local
        updateRemoteCategories(categoriesInRemoteNeedsUpdate)
    }

    private suspend fun updateRemoteCategories(categoriesInRemoteNeedsUpdate: ArrayList<Pair<WordCategoryEntity, WordCategoryEntity>>) {
        val categoryPath = "$remoteDBPath/categories"
        val wordPath = "$remoteDBPath/words"

        for (pair in categoriesInRemoteNeedsUpdate) {
            // Writes the local category's content, with the remote id, into the document named by
            // the remote id. Merge keeps any remote fields that the local object lacks.
            firestore.collection(categoryPath).document(pair.first.id.toString()).set(pair.second.copy(id = pair.first.id), SetOptions.merge()).await()
            // also inform all words with this category of change: they name the remote id too
            var relatingWords = dictRepo.getWordsByCategory(pair.second.id)

            relatingWords.forEach{
                // The cast requires each word's category list to be an ArrayList. The remote id is
                // appended to that same list object.
                var categoryIds = it.category as ArrayList<Int>
                // The remote id is added only when absent, and the local id stays. For example,
                // with local category 3 and remote 9, a word holding [3] becomes [3, 9]. It is
                // stored locally first, then merged into its remote document.
                if (categoryIds.contains(pair.first.id) == false) {
                    categoryIds.add(pair.first.id)
                    it.category = categoryIds
                    dictRepo.updateWordCategory(it)
                    firestore.collection(wordPath).document(it.id.toString()).set(it, SetOptions.merge()).await()
                }
            }
        }

    }

    /**
     * Each pair is (local, remote): the remote content is written locally under the local id.
     */
    private suspend fun updateLocalCategories(categoriesInLocalNeedsUpdate: ArrayList<Pair<WordCategoryEntity, WordCategoryEntity>>) {
        for (pair in categoriesInLocalNeedsUpdate) {
            // The local row keeps its own id, which may differ from the remote one.
            dictRepo.updateCateogry(pair.second.copy(id = pair.first.id))
        }
    }


    /**
     * Each remote-only category is handed to addCategory in list order.
     */
    private suspend fun saveRemoteCategories(categoriesThatShouldBeSavedLocally: List<WordCategoryEntity>) {
        categoriesThatShouldBeSavedLocally.forEach{
            dictRepo.addCategory(it)
        }
    }


    //
    // DOWNLOAD DATA
    //
    private suspend fun recalculateNr() {
        // Counts, for every local category, how many local words list its id. For example, words
        // with [1], [1,2] and [2] give categories 1 and 2 an nrWords of 2 each.
        val localWords = dictRepo.getAllWords()
        val localCategories = dictRepo.getAllCategories()

        for(category in localCategories) {
            category.nrWords = localWords.map { word ->
                if (word.category.contains(category.id)) 1 else 0
            }.sum()
        }

        // Every category is written back, changed or not, only after all counts are set.
        for (category in localCategories) {
            dictRepo.updateCateogry(category)
        }
    }

    private suspend fun downloadWords(firestorePath: String, categoryIdMap : Map<Int, Long>) {
        val firestoreWordPath = "$firestorePath/words"
        val wordEntities = getAllReferences(firestoreWordPath).map { snapshot ->
            val element = snapshot.toObject(WordEntity::class.java)
            // Ids missing from the map become 0. For example, [7, 99] with the map {7→12} becomes
            // [12, 0]. Mapped Long ids are narrowed with toInt.
            element.category = element.category.map{ categoryIdMap[it]?.toInt() ?: 0}
            element
        }
        wordEntities.forEach {
            // Words are stored one at a time after the whole collection has been fetched and
            // mapped.
            dictRepo.insertOrUpdateWord(it)
        }

    }

    private suspend fun downloadCategories(firestorePath : String) : Map<Int, Long> {
        val firestoreCategoryPath = "$firestorePath/categories"
        val categories = getAllReferences(firestoreCategoryPath).map{ snapshot ->
            snapshot.toObject(WordCategoryEntity::class.java)
        }

        // newIds keeps the order of categories, so zip pairs each remote id with its local id by
        // index. If two remote categories share an id, toMap keeps the later pair.
        val newIds = categories.map { category ->
            dictRepo.insertOrUpdateCategory(category)
        }

        return categories.map{it.id}.zip(newIds).toMap()
    }


    //
    // REMOTE DATABASE
    //
    private suspend fun getAllReferences(firestorePath: String): List<QueryDocumentSnapshot> {
        // Fetches the whole collection in one query. An empty collection gives an empty list, and
        // a failed query rethrows the task's exception.
        return suspendCancellableCoroutine { continuation ->
            firestore.collection(firestorePath).get().addOnSuccessListener { snapshot ->
                val references = snapshot.toList()

                continuation.resume(references, {})
            }.addOnFailureListener{
                continuation.resumeWithException(it)
            }
        }
    }


    //
    // Upload local DB
    //
    internal suspend fun deleteReferrence(reference: QueryDocumentSnapshot): Boolean {
        // Deletes the document behind the snapshot and resumes with true. Failure is thrown, so
        // false is never returned.
        return suspendCancellableCoroutine { continuation ->
            reference.reference.delete().addOnSuccessListener{
                continuation.resume(true, {})
            }.addOnFailureListener{
                continuation.resumeWithException(it)
            }
        }
    }


    //
    // Upload categories
    //
    internal suspend fun uploadLocalMiniDictionaryCategories(rootPath: String) {
        // Same clear-then-write sequence as uploadLocalMiniDictionaryWords, applied to categories.
        val miniRootPath = "$rootPath/categories"
        val localCategories = dictRepo.getAllCategories()
        val firebaseReferences = getAllReferences(miniRootPath)

        // Clear all off dictionary
        parallelForEach(firebaseReferences) {
            deleteReferrence(it)
        }

        // write the new ...
        parallelForEach(localCategories) {
            uploadCategory(miniRootPath, it)
        }
    }


    /**
     * Writes only the given categories and deletes nothing. Both uploadLocalData and
     * syncCategories use it.
     */
    private suspend fun uploadLocalCategories(categories: List<WordCategoryEntity>) {
        val firestoreCategoryPath = "$remoteDBPath/categories"
        parallelForEach(categories){
            uploadCategory(firestoreCategoryPath, it)
        }
    }

    /**
     * set without merge replaces the document named by the category id, so any remote fields the
     * category lacks are lost.
     */
    internal suspend fun uploadCategory(firestorePath : String, category: WordCategoryEntity): Boolean {
        return suspendCancellableCoroutine { continuation ->
            firestore.collection(firestorePath)
                    .document(category.id.toString())
                    .set(category)

                    .addOnSuccessListener{
                        continuation.resume(true, {})
                    }
                    .addOnFailureListener {
                        continuation.resumeWithException(it)
                    }
        }
    }

    //
    // Upload words
    //
    private suspend fun uploadLocalWords(words: List<WordEntity>) {
        // Used by both the full upload and syncWords. Existing documents with the same ids are
        // replaced whole.
        val firestoreWordPath = "$remoteDBPath/words"

        parallelForEach(words) {
            uploadWord(firestoreWordPath, it)
        }
    }

    /**
     * Same shape as uploadCategory: a full overwrite of the document named by the word id,
     * resuming with true on success or throwing the task's exception.
     */
    internal suspend fun uploadWord(firestorePath: String, word: WordEntity): Boolean {
        return suspendCancellableCoroutine { continuation ->
            firestore.collection(firestorePath).document(word.id.toString()).set(word).addOnSuccessListener {
                continuation.resume(true, {})
            }.addOnFailureListener{
                continuation.resumeWithException(it)
            }
        }
    }


}
