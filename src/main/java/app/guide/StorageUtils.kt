/*
 * Finds the device's storage volumes as StructSource entries, caches them, and maps paths and
 * document-tree URIs onto them for the output settings screen. On API 24 and above,
 * getStorageVolumes walks each app-specific external files dir up to its Android folder and
 * matches the folder's parent against mounted StorageVolumes by UUID. Below API 24 it reads
 * volumes by reflection on StorageManager. getStorageVolumes2 stores the result in the shared
 * OutputSettingsFragment.volumes and reuses it while that list is non-empty, and findVolumeForPath
 * reads through that cache. newInstance builds the fragment with settings serialized into its
 * arguments.
 */
package app.guide

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.provider.MediaStore
import app.ui2.AppSettings
import androidx.documentfile.provider.DocumentFile
import java.io.File
import jp.gr.java_conf.dbit.struct.StructSource
import jp.gr.java_conf.dbit.writer.SettingOutput

/**
 * 出力設定フラグメントの補助処理
 */
object StorageUtils {

    /**
     * 指定されたUriから、指定されたパスの順に移動したUriを返す
     */
    fun resolveDocumentUri(context: Context, uriStr: String, paths: List<String>?): Uri? {
        // Starts at the root of the granted document tree, and each non-empty name below descends
        // one level.
        var resolver = DocumentFile.fromTreeUri(
            context,
            Uri.parse(uriStr)
        )

        // A null paths list throws here. An empty list returns the tree root's URI.
        for (name in paths!!) {
            // Empty segments are skipped, so ["a", "", "b"] resolves the same way as ["a", "b"].
            if (name.isEmpty()) {
                continue
            }

            // findFile looks for a direct child by display name, and a single missing segment
            // makes the whole lookup return null.
            resolver = resolver?.findFile(name)
            if (resolver == null) {
                return null
            } else if (resolver.isFile) {
                // Reaching a file stops the descent and the remaining names are ignored. For
                // example, ["x.txt", "y"], where x.txt is a file, returns the URI of x.txt.
                break
            }
        }
        return resolver?.uri
    }


    /**
     * 指定されたパスを含むボリュームを特定する
     */
    fun findVolumeForPath(
        context: Context?,
        path: String
    ): StructSource? {
        // A null context returns null without building or touching the cache.
        if (context == null) {
            return null
        }

        val volumes = getStorageVolumes2(context)

        for (v in volumes) {
            val vPath = v.path
            // The match is a plain string prefix test, and the first matching entry in list order
            // wins.
            if (path.startsWith(vPath)) {
                return v
            }
        }

        return null
    }

    /**
     * 保持しているストレージ一覧を取得 (空なら作成する)
     */
    @JvmStatic
    fun getStorageVolumes2(context: Context?): List<StructSource> {
        // The list is rebuilt only while it is empty, so an empty result from getStorageVolumes is
        // retried on the next call, and this method never refreshes a non-empty list.
        if (OutputSettingsFragment.volumes.isEmpty()) {
            OutputSettingsFragment.volumes =
                getStorageVolumes(context)
        }

        return OutputSettingsFragment.volumes
    }

    /**
     * 端末のストレージ一覧を作成
     */
    private fun getStorageVolumes(context: Context?): MutableList<StructSource> {
        val dataList: MutableList<StructSource> = ArrayList()

        if (context == null) {
            return dataList
        }

        // StorageManager.getStorageVolumes exists only from API 24 (N), which is why older devices
        // take the reflection path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val externalFilesDirs: Array<File?> =
                context.getExternalFilesDirs(null)
            if (externalFilesDirs.isEmpty()) {
                return dataList
            }

            // MediaStore.getExternalVolumeNames exists only from API 29. Below that this list
            // stays empty and is never searched.
            val externalVolumes: MutableList<String?> =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    MediaStore.getExternalVolumeNames(context).toMutableList()
                } else {
                    mutableListOf()
                }

            // StorageManagerから現在のボリューム一覧を取得
            val storageManager =
                context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val storageVolumes = storageManager.storageVolumes

            for (volume in externalFilesDirs) {
                if (volume == null) {
                    continue
                }

                // Climbs to the Android folder. For example,
                // /storage/emulated/0/Android/data/pkg/files becomes /storage/emulated/0/Android,
                // whose parent is the volume root. A path with no Android folder climbs to / and
                // is skipped because / has no parent.
                var root: File = volume
                while (root.name != "Android") {
                    val parent = root.getParentFile()
                    if (parent == null) {
                        break
                    }

                    root = parent
                }

                var targetSV: StorageVolume? = null
                var baseDir = root.getParentFile()
                if (baseDir == null) {
                    continue
                }

                for (s in storageVolumes) {
                    if (s.state != Environment.MEDIA_MOUNTED) {
                        continue
                    }

                    // A volume with no UUID is matched under the id internal. Because a primary
                    // path such as /storage/emulated/0 does not contain that text, the primary
                    // volume normally falls through to the fallback below.
                    val id = s.uuid ?: "internal"
                    if (baseDir.path.contains(id)) {
                        targetSV = s
                    } else {
                        continue
                    }

                    // The label is the description followed by the id, for example "SD
                    // card(1234-ABCD)".
                    val vName = s.getDescription(context) + "(" + id + ")"
                    dataList.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // On API 29 and above, the MediaStore volume name equal to the id ignoring
                        // case is used, and the id itself when none matches.
                        val volume2 = externalVolumes.find { ev: String? ->
                            ev?.equals(id, ignoreCase = true) ?: false
                        } ?: id
                        StructSource(
                            id,
                            baseDir,
                            vName,
                            volume2
                        )
                    } else {
                        // The three-argument constructor takes the directory first, while the
                        // four-argument one takes the id first.
                        StructSource(
                            baseDir,
                            id,
                            vName
                        )
                    })
                    // Each files dir adds at most one entry from this loop.
                    break
                }

                // 見つからなかったらプライマリストレージとして追加
                if (targetSV == null) {
                    // The fallback uses the first mounted primary volume, labels it with its bare
                    // description, and on API 29 and above names it external_primary, the value of
                    // MediaStore.VOLUME_EXTERNAL_PRIMARY.
                    for (sv1 in storageVolumes) {
                        if (sv1.state == Environment.MEDIA_MOUNTED && sv1.isPrimary) {
                            targetSV = sv1
                            break
                        }
                    }

                    if (targetSV == null) {
                        // If no mounted primary volume exists, this files dir adds nothing.
                        continue
                    }

                    dataList.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        StructSource(
                            targetSV.uuid,
                            baseDir,
                            targetSV.getDescription(context),
                            "external_primary"
                        )
                    } else {
                        StructSource(
                            baseDir,
                            targetSV.getUuid(),
                            targetSV.getDescription(context)
                        )
                    })
                }
            }
        } else {
            // Any reflection failure is printed and ends the scan, and entries added before it are
            // kept.
            try {
                val storageManager =
                    context.getSystemService(Context.STORAGE_SERVICE) as StorageManager
                val getVolumeList = storageManager.javaClass.getDeclaredMethod("getVolumeList")
                val volumeList = getVolumeList.invoke(storageManager)

                // マウント済みの内部ストレージのみを対象とする
                for (volume3 in volumeList as Array<Any>) {
                    val getPath = volume3.javaClass.getDeclaredMethod("getPath")
                    val getDescription = volume3.javaClass.getDeclaredMethod(
                        "getDescription",
                        Context::class.java
                    )
                    val getUuid = volume3.javaClass.getDeclaredMethod("getUuid")
                    val getState = volume3.javaClass.getDeclaredMethod("getState")

                    val vPath = getPath.invoke(volume3) as String
                    var vDesc = getDescription.invoke(volume3, context) as String
                    val vUuid = getUuid.invoke(volume3) as String?
                    val vState = getState.invoke(volume3) as String?

                    if (Environment.MEDIA_MOUNTED != vState) {
                        continue
                    }

                    val id = vUuid ?: "internal"

                    // Only volumes without a UUID pass this check, so removable volumes are left
                    // out on this path.
                    if (id != "internal") {
                        continue
                    }

                    val vDir = File(vPath)
                    // A volume whose path is missing from the file system is left out.
                    if (vDir.exists()) {
                        if (id != "internal") {
                            vDesc += "(" + id + ")"
                        }
                        dataList.add(StructSource(vDir, id, vDesc))
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        // Restores previously saved paths. An entry whose group is neither null nor internal reads
        // the preference STORAGE: plus that group, and a stored non-empty value becomes its
        // cachedPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 保存済みのパスでキャッシュを更新
            val settings = AppSettings.saveData
            for (v in dataList) {
                val id = v.group
                if (id == null || id == "internal") {
                    continue
                }

                val pathKey = "STORAGE:" + id
                val cachedPath = settings.getPrefStringOrDefault(pathKey, "")

                // A missing preference yields the default and leaves cachedPath unchanged.
                if (cachedPath.isEmpty()) {
                    continue
                } else {
                    v.cachedPath = cachedPath
                }
            }
        }

        return dataList
    }

    /**
     * フラグメントの生成
     */
    @JvmStatic
    fun newInstance(output: SettingOutput?): OutputSettingsFragment {
        val fragment: OutputSettingsFragment = OutputSettingsFragment()
        val args = Bundle()
        // A null output stores null under the json key, which is the case when the storage
        // shortcut opens this fragment.
        args.putString("json", output?.toJson())
        fragment.setArguments(args)
        return fragment
    }
}
