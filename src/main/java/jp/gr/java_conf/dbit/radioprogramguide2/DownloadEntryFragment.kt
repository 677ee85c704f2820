package jp.gr.java_conf.dbit.radioprogramguide2

/**
 * The page the drawer's download item opens (MainFragment, action_download_menu); its callers need
 * only the no-argument constructor and the arguments.
 */
class DownloadEntryFragment : BaseProgramFragment()
