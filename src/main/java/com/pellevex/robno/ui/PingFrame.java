/*
 * Shows the live output of the system ping command for one host in its own window. The constructor
 * builds and shows the window, then starts a background thread that runs performPing. That thread
 * reads the command output line by line and hands each line to the event thread through
 * SwingUtilities.invokeLater, so Swing components are updated only on that thread. When the output
 * ends, it appends a success or failure line based on the exit code, or an error line if the
 * command could not be run. The close button disposes the window.
 */
package com.pellevex.robno.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class PingFrame extends JFrame implements ActionListener
{
    private static final long serialVersionUID = 2946907432720257249L;
    
	/**
	 * The window shown is this separately created frame, not the PingFrame instance itself; all
	 * layout and dispose calls go to it.
	 */
	private JFrame mainFrame;
    private JLabel title;
    private JLabel spacer;
    private JButton btnOdustani;
 
    private String host = "";
    
    
    public PingFrame(String ip){
    	mainFrame = new JFrame();
    	
    	host = ip;
    	
        JPanel container = new JPanel();
        container.setLayout(new BorderLayout());
        container.setBorder(new EmptyBorder(20, 10, 10, 10));
 
        title = new JLabel("PING... " + host);
        title.setFont(new Font("Arial", Font.BOLD, 26) );
        title.setSize(500, 80);
        title.setLocation(50, 30);
                
        JTextArea textArea = new JTextArea(200, 300);
        textArea.setEditable(false);
        textArea.setFont(new Font("Arial", Font.PLAIN, 15));
        
        JScrollPane scrollPane = new JScrollPane(textArea);

        
        btnOdustani = new JButton("Zatvori");
        btnOdustani.setFont(new Font("Arial", Font.PLAIN, 15));
        btnOdustani.setPreferredSize(new Dimension(120, 40));
        btnOdustani.addActionListener(this);
                
        spacer = new JLabel("");
        spacer.setPreferredSize(new Dimension(110, 20));
        
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 20));
        panel.add(title);
        container.add(panel, BorderLayout.NORTH);
        
        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 20));
        container.add(scrollPane, BorderLayout.CENTER);
        
        panel = new JPanel();
        panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 20));
        panel.add(btnOdustani);
        container.add(panel, BorderLayout.SOUTH);
 
        mainFrame.setContentPane(container);
        mainFrame.setTitle("Ping...");
        mainFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        mainFrame.setSize(650, 450);
        // The frame has a fixed size of 650 by 450, so the text area's large preferred size shows
        // through the scroll pane.
        mainFrame.setResizable(false); //bez promene velicine
        mainFrame.setLocationRelativeTo(null);  //pocetna pozicija to center
        mainFrame.setVisible(true);
        
        // readLine blocks until ping prints a line or exits, so running ping on the constructor's
        // thread would freeze the window.
        Runnable pingTask = () -> performPing(host, textArea);

        // Start a new thread for executing the pingTask
        new Thread(pingTask).start();  
    }
    
 
    

    @Override
    public void actionPerformed(ActionEvent e) {
        System.out.println("SOURCE: " + e.getSource());
        // btnOdustani is the only component that registers this listener.
        if (e.getSource() == btnOdustani) mainFrame.dispose();
    }
    
    private static void performPing(String host, JTextArea textArea) {
        // Use the ping command
    	ProcessBuilder processBuilder = new ProcessBuilder("ping", host);
        // Redirect error stream to output stream
        processBuilder.redirectErrorStream(true);
       
        try {
            Process process = processBuilder.start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            String line;
            while ((line = reader.readLine()) != null) {
                // The lambda needs an effectively final value, and line is reassigned on every
                // loop pass, so each line is copied here first.
                final String outputLine = line;
                SwingUtilities.invokeLater(() -> {
                    textArea.append(outputLine + "\n");
                    // scroll to the bottom of the text area
                    textArea.setCaretPosition(textArea.getDocument().getLength());
                });
            }
            
            // waitFor is called after the output stream ends; exit code 0 gives "Ping successful"
            // and any other value gives "Ping failed".
            int exitCode = process.waitFor();
            final String resultMessage = exitCode == 0 ? "Ping successful" : "Ping failed";
            SwingUtilities.invokeLater(() -> {
                textArea.append(resultMessage + "\n");
                
            });
            
        } catch (Exception e) {
            // Failures such as the command not starting, or waitFor being interrupted, are written
            // to the text area instead of ending the thread with an uncaught exception.
            SwingUtilities.invokeLater(() -> {
            	textArea.append("Error: " + e.getMessage() + "\n");
            });
        }
    }
 
 }
