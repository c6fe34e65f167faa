package ru.belrolia.reader5.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.DialogVerticalButtonsBinding
import ru.belrolia.reader5.interfaces.IVerticalDlgActionListener

/**
 * The new-version prompt: "download" and "later" buttons one above the other. Either button closes
 * the dialog and then runs its action, if one was set.
 */
class VerticalButtonsDlg(context: Context) : Dialog(context) {
    private var actionLater: IVerticalDlgActionListener? = null
    private var actionDownload: IVerticalDlgActionListener? = null

    fun setActionLater(listener: IVerticalDlgActionListener) {
        actionLater = listener
    }

    fun setActionDownload(listener: IVerticalDlgActionListener) {
        actionDownload = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val binding = DialogVerticalButtonsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.buttonLater.setOnClickListener {
            dismiss()
            actionLater?.onAction()
        }
        binding.buttonDownload.setOnClickListener {
            dismiss()
            actionDownload?.onAction()
        }
    }
}
