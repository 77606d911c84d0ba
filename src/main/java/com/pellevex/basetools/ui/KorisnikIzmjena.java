package com.pellevex.basetools.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.db.Procedure;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

/**
 * Change of the working user ("izmjena.korisnik"): the new user types the password, which is
 * looked up like in the till (Procedure.citajKorisnika(0, sifra)). On success the user, the
 * authorisation and the menus of the program follow the new user and the frame closes.
 */
public class KorisnikIzmjena extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    private final Application application;
    private final JPasswordField txtSifra = new JPasswordField(15);
    private final JLabel lblPoruka = new JLabel(" ");

    public KorisnikIzmjena(Application aApp) {
        super("Izmjena korisnika", false, true, false, false);
        application = aApp;
        txtSifra.setName("sifra");
        lblPoruka.setName("poruka");
        JPanel polja = new JPanel(new GridLayout(2, 2, 5, 5));
        polja.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        polja.add(new JLabel("Korisnik:"));
        polja.add(new JLabel(Procedure.naziv_korisnika));
        polja.add(new JLabel("Šifra novog korisnika:"));
        polja.add(txtSifra);

        JButton ok = new JButton("U redu");
        ok.setName("ok");
        ok.addActionListener(e -> potvrdi());
        txtSifra.addActionListener(e -> potvrdi());
        JButton izlaz = new JButton("Izlaz");
        izlaz.addActionListener(e -> dispose());
        JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        dugmad.add(lblPoruka);
        dugmad.add(ok);
        dugmad.add(izlaz);
        getContentPane().add(polja, BorderLayout.CENTER);
        getContentPane().add(dugmad, BorderLayout.SOUTH);
        pack();
    }

    /** Looks the typed password up; the frame stays open with a message when it is unknown. */
    public boolean potvrdi() {
        String sifra = new String(txtSifra.getPassword()).trim();
        if (sifra.length() == 0 || !Procedure.citajKorisnika(0, sifra)) {
            lblPoruka.setText("Pogrešna šifra korisnika!");
            txtSifra.setText("");
            return false;
        }
        Procedure.sifra_korisnika = Procedure.kor_javna;
        Procedure.naziv_korisnika = Procedure.kor_naziv;
        Procedure.podesiOvlascenje();
        if (application != null) {
            application.refreshToolBarMenuBar();
            application.getAppInfoBar().refreshInfo();
        }
        dispose();
        return true;
    }
}
