/*
 * Shows an onboarding screen whose next button leads to the video and audio permissions screen. A
 * tap goes to FeaturesViewModel, which sets a LiveData flag. The observer here navigates through
 * MainActivity's NavController and then has the view model clear the flag. The host must be a
 * MainActivity, because this screen hides that activity's bottom navigation bar and action bar.
 */
package com.zalsatia.driver.screens.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.zalsatia.driver.databinding.FeaturesFragmentBinding
import com.zalsatia.driver.main.MainActivity

class FeaturesFragment : Fragment() {
    private var _binding: FeaturesFragmentBinding? = null
    private lateinit var featuresViewModel: FeaturesViewModel
    /**
     * Non-null only between onCreateView and onDestroyView; reading it at any other time throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
    ): View {
        _binding = FeaturesFragmentBinding.inflate(inflater, container, false)

        val application = requireNotNull(this.activity).application
        val activity = requireNotNull(this.activity) as MainActivity
        val viewModelFactory = FeaturesViewModelFactory(application)
        featuresViewModel =
                ViewModelProvider(this, viewModelFactory)
                        .get(FeaturesViewModel::class.java)

        activity.hideBottomNavigationBar()
        activity.supportActionBar?.hide()

        binding.nextButton.setOnClickListener { featuresViewModel.onNextButtonSelected() }

        featuresViewModel.nextButtonSelected.observe(viewLifecycleOwner) {
            if (null != it) {
                val action =
                        FeaturesFragmentDirections
                                .actionFeaturesFragmentToVideoAudioPermissionsFragment()
                activity.navController.navigate(action)
                // Resetting to null keeps the observer of a recreated view from receiving the old
                // true value and navigating a second time.
                featuresViewModel.onNextActionFinished()
            }
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
