/*
 * Builds the list of edition items and hands it to the caller through a callback. The work runs on
 * the IO dispatcher inside the repository's own scope. The list starts with a header item stamped
 * with the current time. Then each EditionRegion adds a region item followed by an item for each
 * of its editions. The finished model is delivered on the main dispatcher.
 */
package ru.belrolia.sp21.repository.edition

import com.EditionsCallback
import com.IEditionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionModel
import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionRegion
import ru.belrolia.radioSp21.obsolete.settings.data.edition.EditionTopDecorItem
import ru.belrolia.radioSp21.obsolete.settings.data.edition.IEditionItem
import ru.belrolia.reader4.ReaderApp

class EditionRepositoryImpl : IEditionRepository {
    /**
     * Parent job of the scope that every load is launched in.
     */
    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Default + job)

    override fun getEditionsModel(callback: EditionsCallback) {
        runBlocking {
            scope.launch(Dispatchers.IO) {
                val editionsModel = EditionModel()
                // The header item goes first so that it heads the list, ahead of all regions.
                editionsModel.editionItems.add(EditionTopDecorItem(System.currentTimeMillis()))

                var regionIndex = 0
                EditionRegion.values().forEach { region ->
                    // Region names are stored as "short / additional"
                    val fullName = ReaderApp.getInstance().resources.getString(region.nameId)
                    // Splitting on the first slash gives the two name parts of the region.
                    val fullNameArray = fullName.split("/")
                    val shortName = if (fullNameArray.isNotEmpty()) fullNameArray[0].trim() else ""
                    // A name without a slash gets an empty additional name. For example, "North /
                    // West" gives "North" and "West", while "North" gives "North" and "".
                    val additionalName = if (fullNameArray.size > 1) fullNameArray[1].trim() else ""
                    editionsModel.editionItems.add(
                        IEditionItem.createRegionItem(
                            (regionIndex++).toString(),
                            shortName,
                            additionalName
                        )
                    )
                    // Each region's editions are added straight after that region's item, so they
                    // appear grouped under it.
                    region.editions.forEach {
                        editionsModel.editionItems.add(IEditionItem.createEditionItem(it))
                    }
                }
                // The callback is launched on Main only after the whole list is built, so the
                // receiver runs on the main thread with the complete model.
                scope.launch(Dispatchers.Main) {
                    callback.onEditionsLoaded(editionsModel)
                }
            }
        }
    }
}
