/*
 * Shows the instructions screen as a static layout. onCreateView inflates instructions_fragment
 * through data binding without attaching it to the container, then returns its root. No binding
 * variables are set and no listeners are added, so the layout alone defines what appears.
 */
package com.zalsatia.driver.screens.instructions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.InstructionsFragmentBinding

class InstructionsFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: InstructionsFragmentBinding =
            DataBindingUtil.inflate<InstructionsFragmentBinding>(
                inflater,
                R.layout.instructions_fragment,
                container,
                false
            )

        return binding.root
    }

}
