package com.pellevex.basetools.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Asks the user who takes over the till for the password. izabranaVrijednost() returns what was
 * typed (empty when the dialog was cancelled); the caller looks it up with
 * Procedure.citajKorisnika(0, value).
 */
public class KorisnikDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    private final JPasswordField txtSifra = new JPasswordField(15);
    private boolean potvrdjeno = false;

    public KorisnikDialog(Frame aOwner) {
        super(aOwner, "Izbor korisnika", true);
        txtSifra.setName("sifra");
        JPanel polja = new JPanel(new GridLayout(1, 2, 5, 5));
        polja.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        polja.add(new JLabel("Šifra korisnika:"));
        polja.add(txtSifra);

        JButton ok = new JButton("U redu");
        ok.setName("ok");
        ok.addActionListener(e -> {
            potvrdjeno = true;
            setVisible(false);
        });
        JButton odustani = new JButton("Odustani");
        odustani.setName("odustani");
        odustani.addActionListener(e -> setVisible(false));
        txtSifra.addActionListener(e -> ok.doClick());

        JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        dugmad.add(ok);
        dugmad.add(odustani);
        getContentPane().add(polja, BorderLayout.CENTER);
        getContentPane().add(dugmad, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(aOwner);
    }

    /** Shows the dialog and waits; true when it was confirmed. */
    public boolean execute() {
        potvrdjeno = false;
        txtSifra.setText("");
        setVisible(true);
        return potvrdjeno;
    }

    public String izabranaVrijednost() {
        return potvrdjeno ? new String(txtSifra.getPassword()).trim() : "";
    }
}
