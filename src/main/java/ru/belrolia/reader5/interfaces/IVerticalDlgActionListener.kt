package ru.belrolia.reader5.interfaces

/** The action of one button of VerticalButtonsDlg. */
interface IVerticalDlgActionListener {
    fun onAction()
}
