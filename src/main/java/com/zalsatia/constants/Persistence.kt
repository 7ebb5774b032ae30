/*
 * Holds storage locations as suppliers: the fact store folder plus the interior and exterior video
 * directory names.
 */
package com.zalsatia.constants

import java.io.File

class Persistence(
    var factStoreFolder: () -> File,
    var interiorVideoDirectoryName: () -> String,
    var exteriorVideoDirectoryName: () -> String
) {
    companion object{}
}
