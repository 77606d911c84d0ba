package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Small frame with a running bar, shown on the desktop (application.showFrame(bar, 1)) while a
 * report is being filled, and disposed when it is done.
 */
public class ProgressBarIndeterminante extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    private final JProgressBar progressBar = new JProgressBar();

    public ProgressBarIndeterminante(Application aApp) {
        super("Obrada u toku...", false, false, false, false);
        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        progressBar.setString("Molimo sačekajte...");
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(progressBar, BorderLayout.CENTER);
        setContentPane(panel);
        setSize(320, 80);
    }

    public JProgressBar getProgressBar() {
        return progressBar;
    }
}
