package com.pellevex.basetools.ui;

import com.pellevex.basetools.table.CursorTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Dijalog prije stampe izvjestaja: naslov izvjestaja (moze se izmijeniti) i izlaz: pregled na
 * ekranu, stampac bez pitanja ili stampac s izborom opcija. Kad se preda i kursor s podacima,
 * podaci se mogu snimiti i u Excel (xlsx).
 * <p>
 * Posle execute() pozivalac cita naStampac, stampacOpciono i naslovIzvjestaja().
 * Komponente imaju imena (naslov, ekran, stampac, stampacOpciono, excel, potvrdi, odustani).
 */
public class StampaDialog extends JDialog {

    private static final long serialVersionUID = 1L;

    /** kad nije prazan, izvjestaj se posle punjenja salje mail-om komitentu komt */
    public static String sendReport = "";
    /** sifra komitenta kome se salje izvjestaj mail-om */
    public static int komt = 0;

    /** true - izvjestaj ide na stampac, false - pregled na ekranu */
    public boolean naStampac = false;
    /** true - prikazuje se dijalog za izbor opcija stampe */
    public boolean stampacOpciono = false;

    private final String report;
    private final CursorTableModel podaci;
    private boolean potvrdjeno = false;

    private final JTextField txtNaslov = new JTextField(40);
    private final JRadioButton radioEkran = new JRadioButton("Prikaz na ekranu", true);
    private final JRadioButton radioStampac = new JRadioButton("Štampač");
    private final JRadioButton radioStampacOpciono = new JRadioButton("Štampač - izbor opcija");

    public StampaDialog(Frame aOwner, String aReport, String aNaslov) {
        this(aOwner, aReport, aNaslov, null);
    }

    public StampaDialog(Frame aOwner, String aReport, String aNaslov, CursorTableModel aPodaci) {
        super(aOwner, "Štampa", true);
        report = aReport;
        podaci = aPodaci;
        txtNaslov.setText(aNaslov != null ? aNaslov : "");
        layoutComponents();
        pack();
        setResizable(false);
        setLocationRelativeTo(aOwner);
    }

    /** Kao gore; aKomt je komitent kome se izvjestaj moze poslati mail-om (komt). */
    public StampaDialog(Frame aOwner, String aReport, String aNaslov, CursorTableModel aPodaci, int aKomt) {
        this(aOwner, aReport, aNaslov, aPodaci);
        komt = aKomt;
    }

    private void layoutComponents() {
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

        JPanel naslov = new JPanel(new BorderLayout(5, 5));
        naslov.add(new JLabel("Naslov izvještaja:"), BorderLayout.WEST);
        txtNaslov.setName("naslov");
        naslov.add(txtNaslov, BorderLayout.CENTER);
        panel.add(naslov, BorderLayout.NORTH);

        JPanel izlaz = new JPanel(new GridLayout(0, 1));
        izlaz.setBorder(BorderFactory.createTitledBorder("Izlaz"));
        ButtonGroup grupa = new ButtonGroup();
        radioEkran.setName("ekran");
        radioStampac.setName("stampac");
        radioStampacOpciono.setName("stampacOpciono");
        for (JRadioButton r : new JRadioButton[] { radioEkran, radioStampac, radioStampacOpciono }) {
            grupa.add(r);
            izlaz.add(r);
        }
        panel.add(izlaz, BorderLayout.CENTER);

        JPanel dugmad = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        if (podaci != null) {
            JButton excel = new JButton(new AbstractAction("Excel") {
                private static final long serialVersionUID = 1L;
                public void actionPerformed(ActionEvent e) {
                    snimiExcel();
                }
            });
            excel.setName("excel");
            dugmad.add(excel);
        }
        JButton potvrdi = new JButton(new AbstractAction("Potvrdi") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                potvrdi();
            }
        });
        potvrdi.setName("potvrdi");
        AbstractAction odustani = new AbstractAction("Odustani") {
            private static final long serialVersionUID = 1L;
            public void actionPerformed(ActionEvent e) {
                potvrdjeno = false;
                setVisible(false);
            }
        };
        JButton btnOdustani = new JButton(odustani);
        btnOdustani.setName("odustani");
        dugmad.add(potvrdi);
        dugmad.add(btnOdustani);
        panel.add(dugmad, BorderLayout.SOUTH);

        getRootPane().setDefaultButton(potvrdi);
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                .put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "odustani");
        getRootPane().getActionMap().put("odustani", odustani);
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setContentPane(panel);
    }

    private void potvrdi() {
        naStampac = !radioEkran.isSelected();
        stampacOpciono = radioStampacOpciono.isSelected();
        potvrdjeno = true;
        setVisible(false);
    }

    /** snima predate podatke u xlsx fajl koji korisnik izabere */
    private void snimiExcel() {
        JFileChooser chooser = new JFileChooser(new File("."));
        String ime = naslovIzvjestaja().trim().isEmpty() ? report : naslovIzvjestaja().trim();
        chooser.setSelectedFile(new File(ime.replaceAll("[\\\\/:*?\"<>|]", "_") + ".xlsx"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        String putanja = chooser.getSelectedFile().getAbsolutePath();
        if (!putanja.toLowerCase().endsWith(".xlsx"))
            putanja += ".xlsx";
        if (XlsxWrite.Write(podaci, putanja))
            JOptionPane.showMessageDialog(this, "Podaci su snimljeni u " + putanja);
        else
            JOptionPane.showMessageDialog(this, "Podaci nisu snimljeni u " + putanja, "Greška", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Prikazuje dijalog (modalno) i vraca true kad je korisnik potvrdio stampu.
     */
    public boolean execute() {
        potvrdjeno = false;
        txtNaslov.requestFocusInWindow();
        txtNaslov.selectAll();
        setVisible(true);
        dispose();
        return potvrdjeno;
    }

    /** naslov izvjestaja kako ga je korisnik ostavio u dijalogu */
    public String naslovIzvjestaja() {
        return txtNaslov.getText();
    }

    /** Izvjestaj koji se moze poslati mail-om komitentu aKomt (komt). */
    public StampaDialog(Frame aOwner, String aReport, String aNaslov, int aKomt) {
        this(aOwner, aReport, aNaslov, null, aKomt);
    }
}
