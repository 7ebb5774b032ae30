/*
 * Builds the agreement dialog shown over the sign-in screen. Reject finishes the host activity and
 * ends the process, while Agree only dismisses the dialog. onAttach runs before onCreateDialog and
 * casts the host to CustomDialogListener, throwing ClassCastException if the host does not
 * implement it.
 */
package com.zalsatia.driver

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment

import kotlin.system.exitProcess

class CustomDialog : AppCompatDialogFragment() {

    private var listener: CustomDialogListener? = null
    private var userText : TextView? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(activity)
        val inflater = requireActivity().layoutInflater
        val view = inflater.inflate(R.layout.layout_dialog, null)

        builder.setView(view)
                .setTitle(R.string.auth_title)
                .setNegativeButton(R.string.reject){dialog, which ->
                    requireActivity().finish()
                    // exitProcess(0) ends the whole process with status 0, not just this activity.
                    exitProcess(0)
                }
            .setPositiveButton(R.string.agree){dialog, which ->}

        userText = view.findViewById(R.id.user_instructions)

        setupHyperlink()
        // Because it cannot be cancelled, Back and outside taps leave the dialog open, so choosing
        // a button is the only way out.
        isCancelable = false
        return builder.create()
    }



    interface CustomDialogListener {
        public fun applyTexts(username : String)

    }

    fun setupHyperlink() {
        // The !! relies on onCreateDialog assigning userText first; an earlier call throws
        // NullPointerException.
        userText!!.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            listener = context as CustomDialogListener
        }catch (e: ClassCastException){
            throw ClassCastException(context.toString() + "must implement CustomDialogListener")
        }
        }
}
