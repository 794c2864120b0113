package com.briledor.android.ubplus.logcat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import com.briledor.android.ubplus.databinding.FragmentDebugBinding
import java.io.File

class LogcatFragment : Fragment() {

    private var _binding: FragmentDebugBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDebugBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webSettings: WebSettings = binding.webView.settings
        webSettings.allowFileAccess = true
        FileLoggingTree.currentFileName?.let {
            // Produces `<filesDir>/Log/<currentFileName>`, the same location that `generateFile`
            // writes to.
            val url = "${requireContext().filesDir.absolutePath}${File.separator}${FileLoggingTree.FOLDER}${File.separator}${it}"
            binding.webView.loadUrl("file:///$url")
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
