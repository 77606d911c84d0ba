/*
 * Settings screen that collects ESIR connection and printing parameters, checks them, and writes
 * them, together with the company data held in Procedure, into the PRED row of a separate MySQL
 * database. initComponents builds every widget, and the layout methods then place them: company
 * data and a warning label on the east side, the input form and the save button on the west side.
 * Saving goes through upis. It first calls saEkrana to copy the widget values into fields. It then
 * validates them, opens a connection with connectEsir and runs the update through executeSQL.
 * After that it stages three option rows and creates two folders. upis builds zavrsnaPoruka, which
 * posleUspeleAkcije later shows before it opens UpdateBaze.
 */
package com.pellevex.robno.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.UpisPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Procedure;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.ServisFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.registri.UpdateBaze;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.PropertyResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * citanje and brisanje always return false and naEkran is empty, so upis is the only hook here
 * with effects.
 */
public class ServisEsirPodesavanje extends ServisFrame {

    /**
     * Holds the connection from connectEsir during upis. executeSQL closes it, so each save opens
     * a new one.
     */
    private Connection dbConnection1 = null;

    PreparedStatement preparedStatement = null;
    
    private JLabel title;
    private JLabel spacer1;
    private JLabel spacer2;
    private JTextField txtIp;
    private JTextField txtApikey;
    private JTextField txtEmail;
    private JTextField txtGodina;
    private JTextField txtProdajnoMjesto;
    private JTextField txtPoruka1;
    private JTextField txtPoruka2;
    private JComboBox<String> cmbStampac;
    /**
     * Services found once at init. When any exist, combo item i+1 shows service i, because item 0
     * is the " -" placeholder. The Test handler looks names up in this array.
     */
    private PrintService[] stampaci;
    private JButton btnPing;
    private JButton btnPrintTest;
    private JRadioButton rBtnSirinaPapira1;
    private JRadioButton rBtnSirinaPapira2;
    private JRadioButton rBtnSirinaPapira3;

    private String ipAdresa = "";
    private String apikey = "";
    private String izabraniStampac = "";
    /**
     * 0 means no paper width was picked. saEkrana sets 1 for 80 mm, 2 for 57 mm and 3 for A4, and
     * upis writes this number to the STAMPAC column.
     */
    private int izabranFormatPapira = 0;
    
    private String email = "";
    /**
     * Parsed by saEkrana with 0 as the fallback, so empty or non-numeric text ends up as 0, which
     * upis rejects.
     */
    private int godina = 0;
    private String prodajnoMjesto = "";
    private String poruka1 = "";
    private String poruka2 = "";
    /**
     * Built only by upis after the PRED update succeeds and shown by posleUspeleAkcije. It stays
     * null until a save reaches that point.
     */
    private String zavrsnaPoruka;
    /**
     * Set in layoutComponentsEast to the warning that applies at layout time, or to an empty
     * string when none does.
     */
    private String upozorenjePoruka = "";
    
    private JLabel lblPorukaUpozorenja;
    private static final long serialVersionUID = 1L;

    /**
     * Sets the title and then sizes the frame to its children's preferred sizes.
     */
    public ServisEsirPodesavanje(final Application aApp) {
        super(aApp);
        setTitle("ESIR podesavanje");
        pack();
    }

    /**
     * Creates every widget the layout methods place, so it must run before them. The IP field's
     * preferred size is the reference for the sizes of the other controls.
     */
    @Override
    protected void initComponents() {

        title = new JLabel("Podešavanje ESIR");
        title.setFont(new Font("Arial", Font.BOLD, 26));
        title.setSize(500, 80);
        title.setLocation(50, 30);
        
        txtIp = SwingUtil.createSelectAllTextField(160, true);
        txtIp.addFocusListener(new ProveraUnosaListener(this));
        // A 15-character limit is exactly the length of the longest dotted IPv4 text, four
        // three-digit octets and three dots.
        txtIp.setDocument(new StringDocument(15));

        spacer1 = new JLabel("");
        spacer1.setPreferredSize(new Dimension(10, 20));
        
        // Buttons take this height, the combo takes the whole size, and the wider text fields add
        // 80 px to this width.
        Dimension txtIpSize = txtIp.getPreferredSize();
        
        btnPing = new JButton("Ping");
        btnPing.setFont(new Font("Arial", Font.PLAIN, 15));
        btnPing.setPreferredSize(new Dimension(70, txtIpSize.height));
        btnPing.setFocusable(false);
        btnPing.addActionListener(this);
        
        // Null flavor and null attributes ask for every installed print service.
        stampaci = PrintServiceLookup.lookupPrintServices(null, null);
        cmbStampac = new JComboBox<>();
        cmbStampac.setFont(new Font("Arial", Font.PLAIN, 18));
        cmbStampac.setPreferredSize(new Dimension(txtIpSize.width, txtIpSize.height));
        cmbStampac.addActionListener(this);
        // With services present, item 0 is the " -" placeholder, which trims to "-" in saEkrana
        // and in the Test handler. With none, the only item is a notice.
        if (stampaci.length > 0) {
            cmbStampac.addItem(" -");
            for (int i = 0; i < stampaci.length; i++) {
                cmbStampac.addItem(" " + stampaci[i].getName());
            }
        } else {
            cmbStampac.addItem(" - Nema instaliranih stampaca!");
        }
        
        spacer2 = new JLabel("");
        spacer2.setPreferredSize(new Dimension(10, 20));
        
        btnPrintTest = new JButton("Test");
        btnPrintTest.setFont(new Font("Arial", Font.PLAIN, 15));
        btnPrintTest.setPreferredSize(new Dimension(70, txtIpSize.height));
        btnPrintTest.setFocusable(false);
        btnPrintTest.addActionListener(this);
        
        // The constructor text is replaced straight away by setText, so the label reads "80 mm"
        // with a space. The same happens for 57 mm.
        rBtnSirinaPapira1 = new JRadioButton("80mm");
        rBtnSirinaPapira1.setFont(new Font("Arial", Font.PLAIN, 18));
        rBtnSirinaPapira1.setText("80 mm");
        
        rBtnSirinaPapira2 = new JRadioButton("57mm");
        rBtnSirinaPapira2.setFont(new Font("Arial", Font.PLAIN, 18));
        rBtnSirinaPapira2.setText("57 mm");
        
        rBtnSirinaPapira3 = new JRadioButton("A4");
        rBtnSirinaPapira3.setFont(new Font("Arial", Font.PLAIN, 18));
        rBtnSirinaPapira3.setText("A4");
        
        // The group makes the three widths mutually exclusive. None is selected at start, so
        // izabranFormatPapira stays 0 until the user picks one.
        ButtonGroup G1 = new ButtonGroup();
        G1.add(rBtnSirinaPapira1);
        G1.add(rBtnSirinaPapira2);
        G1.add(rBtnSirinaPapira3);
        
        txtApikey = SwingUtil.createSelectAllTextField(160, true);
        txtApikey.addFocusListener(new ProveraUnosaListener(this));
        txtApikey.setDocument(new StringDocument(50));
        txtApikey.setPreferredSize(new Dimension(txtIpSize.width + 80, txtIpSize.height));
        
        
        txtEmail = SwingUtil.createSelectAllTextField(160, true);
        txtEmail.addFocusListener(new ProveraUnosaListener(this));
        txtEmail.setDocument(new StringDocument(100));
        // Pre-filled with the company email from Procedure. The user may change it, and upis saves
        // the edited value.
        txtEmail.setText(Procedure.email_preduzeca);
        txtEmail.setPreferredSize(new Dimension(txtIpSize.width + 80, txtIpSize.height));
        
        
        txtGodina = SwingUtil.createSelectAllTextField(35, true, SwingConstants.RIGHT);
        txtGodina.addFocusListener(new ProveraUnosaListener(this));
        // The document limits input to four characters. upis further rejects parsed values with
        // fewer than four digits.
        txtGodina.setDocument(new NumberDocument(4));
        txtGodina.setText(Procedure.godina_preduzeca + "");
        
        txtProdajnoMjesto = SwingUtil.createSelectAllTextField(160, true);
        txtProdajnoMjesto.addFocusListener(new ProveraUnosaListener(this));
        txtProdajnoMjesto.setDocument(new StringDocument(200));
        txtProdajnoMjesto.setPreferredSize(new Dimension(txtIpSize.width + 80, txtIpSize.height));
        
        txtPoruka1 = SwingUtil.createSelectAllTextField(160, true);
        txtPoruka1.addFocusListener(new ProveraUnosaListener(this));
        txtPoruka1.setDocument(new StringDocument(200));
        // Default first message. The second message starts empty.
        txtPoruka1.setText("Hvala na posjeti!");
        txtPoruka1.setPreferredSize(new Dimension(txtIpSize.width + 80, txtIpSize.height));
        
        txtPoruka2 = SwingUtil.createSelectAllTextField(160, true);
        txtPoruka2.addFocusListener(new ProveraUnosaListener(this));
        txtPoruka2.setDocument(new StringDocument(200));
        txtPoruka2.setPreferredSize(new Dimension(txtIpSize.width + 80, txtIpSize.height));    
    }

    @Override
    protected void layoutComponentsEast(Container aContainer) {
        // Builds a framed, read-only summary of company data from Procedure, with a red warning
        // label to its east.
        JPanel eastBorder = new JPanel();
        eastBorder.setLayout(new BorderLayout());
        eastBorder.setOpaque(false);

        // Setting centre panel
        int sirinaLabelaPreduzeca = 80;

        JPanel margineBorderPred = new JPanel();
        margineBorderPred.setBorder(new EmptyBorder(0, 20, 0, 10)); //gornji, lijevi, donji, desni
        margineBorderPred.setOpaque(false);
        
        JPanel okvirBorderPred = new JPanel();
        okvirBorderPred.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, new Color(0, 0, 0))); //gornji, lijevi, donji, desni
        okvirBorderPred.setBackground(new Color(221, 226, 247));
        
        // A one-cell grid holding only the warning label.
        JPanel upozorenje = createGridPane(1, 1);
        upozorenje.setBorder(new EmptyBorder(15, 0, 0, 20)); //gornji, lijevi, donji, desni
        
        // Ten rows, one for each company attribute added below.
        JPanel content = createGridPane(10, 1);
        content.setBorder(new EmptyBorder(0, 20, 55, 0)); //gornji, lijevi, donji, desni
        
        JPanel row = createFlowPane();

        Color bojaLabelPreduzeca = new Color(24, 47, 95);
        
        //naziv
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Preduzeće:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        // An empty company value shows an underline placeholder instead. The rows that follow use
        // the same rule for each string attribute.
        row.add(SwingUtil.createJLabel(!Procedure.naziv_preduzeca.equalsIgnoreCase("") ? Procedure.naziv_preduzeca : "__________________", 
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        //adresa
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Adresa:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        row.add(SwingUtil.createJLabel(!Procedure.adresa_preduzeca.equalsIgnoreCase("") ? Procedure.adresa_preduzeca : "__________________",
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        //mjesto
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Mjesto:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        row.add(SwingUtil.createJLabel(!Procedure.mjesto_preduzeca.equalsIgnoreCase("") ? Procedure.mjesto_preduzeca : "__________________", 
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
       
        //telefon
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Telefon:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        row.add(SwingUtil.createJLabel(!Procedure.telefon_preduzeca.equalsIgnoreCase("") ? Procedure.telefon_preduzeca : "__________________",
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        //email
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Email:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        row.add(SwingUtil.createJLabel(!Procedure.email_preduzeca.equalsIgnoreCase("") ? Procedure.email_preduzeca : "__________________",
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        //identifikacioni broj
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Jib:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        row.add(SwingUtil.createJLabel(!Procedure.identbroj_preduzeca.equalsIgnoreCase("") ? Procedure.identbroj_preduzeca : "__________________", 
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        //pdvbroj
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Pdv broj:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        row.add(SwingUtil.createJLabel(!Procedure.pdv_broj_preduzeca.equalsIgnoreCase("") ? Procedure.pdv_broj_preduzeca : "__________________", 
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        //maticni
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Maticni broj:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        row.add(SwingUtil.createJLabel(!Procedure.maticni_preduzeca.equalsIgnoreCase("") ? Procedure.maticni_preduzeca : "__________________", 
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        //pdv obveznik
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Obveznik pdv:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        // The boolean VAT flag is shown as DA or NE instead of a string.
        row.add(SwingUtil.createJLabel(Procedure.pdv_preduzeca ? "DA" : "NE",
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        //godina
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina:", sirinaLabelaPreduzeca, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        row.add(SwingUtil.createJLabel(Procedure.godina_preduzeca + "",
                280, bojaLabelPreduzeca, SwingConstants.LEFT, SwingConstants.BOTTOM));
        content.add(row);
        
        okvirBorderPred.add(content);
        
        margineBorderPred.add(okvirBorderPred);
        eastBorder.add(margineBorderPred);
        
        // The label is created empty, because upozorenjePoruka still holds its initial value here.
        // Its text is set by the branch below.
        lblPorukaUpozorenja = new JLabel(upozorenjePoruka);
        lblPorukaUpozorenja.setFont(new Font("Arial", Font.BOLD, 18));
        lblPorukaUpozorenja.setForeground(Color.RED);
        
       // The missing ESIR properties file takes priority over the demo company name. upis checks
       // the same two conditions in the opposite order when saving.
       if (!new File("C:\\PellevexEfiskal\\isESIR\\JSet.properties").exists()) {
           upozorenjePoruka = "UPOZORENJE: Provjerite da li je ESIR instaliran!";
           lblPorukaUpozorenja.setText(upozorenjePoruka);
       } else if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")){
           upozorenjePoruka = "U demo verziji programa nije moguće podešavanje ESIR-a!";
           lblPorukaUpozorenja.setText(upozorenjePoruka);
       } else {
           upozorenjePoruka = "";
           lblPorukaUpozorenja.setText(upozorenjePoruka);
       }
        
        upozorenje.add(lblPorukaUpozorenja);
        // Adding the same panel again moves it into the NORTH region, because Swing removes a
        // component from its old place before adding it again.
        eastBorder.add(margineBorderPred, BorderLayout.NORTH);
        eastBorder.add(upozorenje, BorderLayout.EAST);
        
        aContainer.add(eastBorder);
    }

    @Override
    protected void layoutComponentsSouth(Container aContainer) {
    }

    /**
     * Places nine input rows and a save row in a ten-row grid. The save row's button runs
     * UpisPodatakaAction bound to this frame.
     */
    @Override
    protected void layoutComponentsWest(Container aContainer) {
        // Setting centre panel
        JPanel content = createGridPane(10, 1);
        JPanel row = createFlowPane();
        row.add(SwingUtil.createJLabel("IP Adresa: ", 80));
        row.add(txtIp);
        row.add(spacer1);
        row.add(btnPing);
        content.add(row);

        row = createFlowPane();
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Štampač: ", 80));
        row.add(cmbStampac);
        row.add(spacer2);
        row.add(btnPrintTest);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Širina papira: ", 80));
        row.add(rBtnSirinaPapira1);
        row.add(rBtnSirinaPapira2);
        row.add(rBtnSirinaPapira3);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("API Key: ", 80));
        row.add(txtApikey);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Email: ", 80));
        row.add(txtEmail);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Godina: ", 80));
        row.add(txtGodina);
        content.add(row);

        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Prod.mjesto: ", 80));
        row.add(txtProdajnoMjesto);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rekl.poruka1: ", 80));
        row.add(txtPoruka1);
        content.add(row);
        
        row = createFlowPane();
        row.add(SwingUtil.createJLabel("Rekl.poruka2: ", 80));
        row.add(txtPoruka2);
        content.add(row);
        
        row = createFlowPane();
        // The empty 80 px label keeps the button lined up with the input column above it.
        row.add(SwingUtil.createJLabel("", 80));
        row.add(createButton(new UpisPodatakaAction(this)));
        content.add(row);
        
        aContainer.add(content);
    }

    @Override
    protected void layoutComponentsNorth(Container aContainer) {

    }

    /**
     * Takes a trimmed snapshot of every widget, which upis then validates. Trimming turns the
     * combo placeholder " -" into "-". When no radio button is selected, izabranFormatPapira keeps
     * its previous value, which is 0 before the first pick.
     */
    @Override
    public void saEkrana() {
        this.ipAdresa = txtIp.getText().trim();
        this.apikey = txtApikey.getText().trim();
        this.izabraniStampac = cmbStampac.getItemAt(cmbStampac.getSelectedIndex()).trim();
        this.email = txtEmail.getText().trim();
        this.godina = NumberUtil.strToIntDef(txtGodina.getText().trim(), 0);
        this.prodajnoMjesto = txtProdajnoMjesto.getText().trim();
        this.poruka1 = txtPoruka1.getText().trim();
        this.poruka2 = txtPoruka2.getText().trim();
        if (rBtnSirinaPapira1.isSelected()){
            this.izabranFormatPapira = 1; //80mm
        } else if (rBtnSirinaPapira2.isSelected()){
            this.izabranFormatPapira = 2; //57mm
        } else if (rBtnSirinaPapira3.isSelected()){
            this.izabranFormatPapira = 3; //A4
        }
    }

    public void naEkran() {
    }

    @Override
    public boolean citanje() {
        return false;
    }

    /**
     * Save logic. Checks run in a fixed order, and the first failure shows its message, focuses
     * the related field where one exists, and returns false. After the checks pass, it updates the
     * ESIR PRED row, builds zavrsnaPoruka, writes three option rows, reloads options and creates
     * two folders. The return value is the result of the last insertTab call only.
     */
    public boolean upis() {
        saEkrana();
        
        // The demo check comes before the file check, so a demo install gets the demo message even
        // when ESIR is missing.
        if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
            SwingUtil.prikaziNeispravanUnos(this,"U demo verziji programa nije moguće podešavanje ESIR-a!");
            SwingUtil.setFocusTo(txtIp, true);
            return false;
        }
        
        if (!new File("C:\\PellevexEfiskal\\isESIR\\JSet.properties").exists()) {
            SwingUtil.prikaziNeispravanUnos(this, "Nepoznata lokacija ESIR-a!!! \n" + "Provjerite da li je ESIR instaliran.");
            SwingUtil.setFocusTo(txtIp, true);
            return false;
        }
        
        // Clears the warning from layoutComponentsEast once both environment checks pass.
        lblPorukaUpozorenja.setText("");
        
        if (ipAdresa.equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu IP adresu!");
            SwingUtil.setFocusTo(txtIp, true);
            return false;
        }
        
        // Non-empty text must also match the four-octet pattern in provjeriIp.
        if (!provjeriIp(ipAdresa)) {
            SwingUtil.prikaziNeispravanUnos(this, "Format IP adresa nije ispravn! \n\nUnesite ip u formatu:\n"
                    + "___.___.___.___\n ");
            SwingUtil.setFocusTo(txtIp, true);
            return false;
        }
        
        // Only the placeholder trims to "-", so any real printer name passes this check.
        if (izabraniStampac.equalsIgnoreCase("-")) {
            SwingUtil.prikaziNeispravanUnos(this, "Izbor štampača je obavezan!");
            return false;
        }
        
        // Stays 0 until one of the three radio buttons has been selected.
        if (izabranFormatPapira == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Izaberite širine papira!");
            return false;
        } 
        
        if (apikey.equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite Api key!");
            SwingUtil.setFocusTo(txtApikey, true);
            return false;
        } 
        
        if (email.equalsIgnoreCase("")) {
            SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu email adresu!");
            SwingUtil.setFocusTo(txtEmail, true);
            return false;
        }
        // The empty case is handled above with its own message. Here the text must also match the
        // pattern in provjeriEmail.
        if (!provjeriEmail(email)) {
            SwingUtil.prikaziNeispravanUnos(this, "Format email adrese nije ispravan! \n\nUnesite email adresu u formatu: \n"
                    + "___@___.___\n ");
            SwingUtil.setFocusTo(txtEmail, true);
            return false;
        }
        
        // 0 covers both an empty field and unparseable text, because of the fallback in saEkrana.
        if (godina == 0) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina aktiviranja je obavezna!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        
        // A parsed value below 1000 fails here. For example, a value of 123 has three digits and
        // is rejected.
        if (String.valueOf(godina).length() < 4) {
            SwingUtil.prikaziNeispravanUnos(this, "Godina ne može biti manja od četiri cifre!");
            SwingUtil.setFocusTo(txtGodina, true);
            return false;
        }
        
        // Built from the validated IP with the fixed port 3565 and the path /api/v3, then stored
        // in URL1.
        String url = "http://" + ipAdresa + ":3565/api/v3";
        
        // On failure connectEsir shows its own dialog or log line and returns null. upis then only
        // prints to the console and returns false.
        dbConnection1 = connectEsir();
        if (dbConnection1 != null) {

            // Updates only the row whose SIFRA is 1. executeSQL binds the nineteen placeholders by
            // position, so the list below must follow the column order exactly.
            String sqlQuery = "UPDATE PRED AS P SET P.NAZIV = ?, P.MJESTO = ?, P.ADRESA = ?, P.TELEFON = ?, "
                    + "P.EMAIL = ?, P.URL1 = ?, P.IZABRANSTAMPAC = ?, P.STAMPAC = ?, P.REZIMRADA = ?, P.AUTOMATSKI_RAD = ?, "
                    + "P.PRODAJNO_MESTO = ?, P.IDENTBROJ = ?, P.PDVBROJ = ?, P.MATICNI = ?, P.PDV = ?, "
                    + "P.REKLAMNA_PORUKA1 = ?, P.REKLAMNA_PORUKA2 = ?, P.GODINA = ?, P.SERIJA = ? WHERE P.SIFRA = 1";
            
            ArrayList<Object> sqlParameters = new ArrayList<>();
            // Company fields come from the static values in Procedure, not from this form.
            sqlParameters.add(Procedure.naziv_preduzeca);
            sqlParameters.add(Procedure.mjesto_preduzeca);
            sqlParameters.add(Procedure.adresa_preduzeca);
            sqlParameters.add(Procedure.telefon_preduzeca);
            sqlParameters.add(email);
            sqlParameters.add(url);                    
            // IZABRANSTAMPAC gets the trimmed printer name, and STAMPAC gets the numeric paper
            // format 1 to 3.
            sqlParameters.add(izabraniStampac);
            sqlParameters.add(izabranFormatPapira);
            // REZIMRADA is always written as 1 and AUTOMATSKI_RAD as "D".
            sqlParameters.add(1);
            sqlParameters.add("D");
            sqlParameters.add(prodajnoMjesto);
            sqlParameters.add(Procedure.identbroj_preduzeca);
            sqlParameters.add(Procedure.pdv_broj_preduzeca);
            sqlParameters.add(Procedure.maticni_preduzeca);
            // The boolean VAT flag is stored as "D" or "N".
            sqlParameters.add((Procedure.pdv_preduzeca == false) ? "N" : "D");
            sqlParameters.add(poruka1);
            sqlParameters.add(poruka2);
            sqlParameters.add(godina);
            // The API key entered in the form is written to the SERIJA column.
            sqlParameters.add(apikey);
   
            // executeSQL closes the connection it is given in its finally block, so dbConnection1
            // cannot be reused after this call. An SQL error is logged there, and upis then stops
            // and returns false.
            if (!executeSQL(dbConnection1, sqlQuery, sqlParameters)) {
                SwingUtil.prikaziNeispravanUnos(this, "Greška prilikom upisa podataka u ESIR bazu!");
                return false;
            }
            
            boolean result = false;
            // Numbers the follow-up items in the final message. With FIS_LOK rows present the list
            // runs 1, 2, 3, and without them it runs 1, 2.
            int brojacPoruka = 1;
            this.zavrsnaPoruka = "Uspijesno ste podesili parametre ESIR.";
            zavrsnaPoruka = zavrsnaPoruka + "\n\n\n" + brojacPoruka + " - ROBNO - uradite podesavanje baze!";

            // zaostali slogovi u FIS_LOK se samo prijavljuju korisniku
            CursorTableModel rs = readTab("fis_lok");
            // A non-empty result inserts item 2 and pushes the ESIR item to number 3.
            if(!rs.isEmpty()){
                brojacPoruka++;
                zavrsnaPoruka = zavrsnaPoruka + "\n\n" + brojacPoruka + " - Provjerite FIS_LOK tabelu. Postoje upisani slogovi!";
            }

            brojacPoruka++;
            zavrsnaPoruka = zavrsnaPoruka + "\n\n" + brojacPoruka + " - ESIR - preuzmite poreske stope i uradite mapiranje!";
            
            // Each block stages a key with dodajUslov and values with dodajUpis, then calls
            // insertTab on opcijepom. Option 10 gets NAZIV ESIR, OPCIJA D, an empty OPIS and IZNOS
            // 0.
            dodajUslov("SIFRA", 10);
            dodajUpis("NAZIV", "ESIR");
            dodajUpis("OPCIJA", "D");
            dodajUpis("OPIS", "");
            dodajUpis("IZNOS",0);
            result = insertTab("opcijepom");
            
            // Options 35 and 38 only get OPCIJA set to N.
            dodajUslov("SIFRA", 35);
            dodajUpis("OPCIJA", "N");
            result= insertTab("opcijepom");
            
            dodajUslov("SIFRA", 38);
            dodajUpis("OPCIJA", "N");
            result= insertTab("opcijepom");

            // Runs after all three option writes.
            Opcija.ucitajPonovoOpcije();
            
            // Creates the ARHIVA folder together with its IN parent. A failure is printed and does
            // not change the result.
            kreirajFolder("C:/ESIR/IN/ARHIVA");
            kreirajFolder("C:/ESIR/OUT");
                    
            // Reflects the last insertTab only. The PRED update has already succeeded by this
            // point.
            return result;
       } else {
            System.out.println("NE MOZE DA SE POVEZE NA ESIR BAZU !!!!");
        }
        
        return false;
    }

    /**
     * Resets slogPronadjen and moves focus back to the IP field. It then shows the follow-up list
     * that upis built and opens an UpdateBaze frame.
     */
    @Override
    public void posleUspeleAkcije() {
        slogPronadjen = false;
        naEkran();
        SwingUtil.setFocusTo(txtIp, true);
		SwingUtil.prikaziInformaciju(this, zavrsnaPoruka);
		
		    UpdateBaze form;
		    form = new UpdateBaze(application);
		    application.showFrame(form);
    }

    /**
     * Always returns false.
     */
    public boolean brisanje() {
        return false;
    }
    
    /**
     * Returns true for every control, so per-field checks always pass. All validation happens in
     * upis.
     */
    @Override
    public boolean unosIspravanDo(Component aControl) {
        return true;
    }
    
        
    /**
     * Files.createDirectories also creates missing parents and does not fail when the directory
     * already exists. An IOException is printed instead of thrown, so callers continue.
     */
    public void kreirajFolder(String lokacijaNazivFoldera){
        String folderPath = lokacijaNazivFoldera;

        Path path = Paths.get(folderPath);

        try {
            Files.createDirectories(path);
            System.out.println(lokacijaNazivFoldera + " je kreiran.");
        } catch (IOException e) {
            System.err.println("Greska prilikom kreiranja foldera: " + lokacijaNazivFoldera + " - " + e.getMessage());
        }
    }

    public boolean provjeriIp(String ip) {
        String ipPattern = "^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$";

        Pattern pattern = Pattern.compile(ipPattern);
        Matcher matcher = pattern.matcher(ip);

        return matcher.matches();

    }

    public boolean provjeriEmail(String email) {

        // Case-insensitive. The local part may use letters, digits and ._%+-, and the domain may
        // use letters, digits, dots and hyphens. The text must end with a dot and 2 to 6 letters,
        // so a final part of 1 or 7 letters fails.
        Pattern emailPattern = Pattern.compile("^[A-Z0-9._%+-]+@[A-Z0-9.-]+\\.[A-Z]{2,6}$", Pattern.CASE_INSENSITIVE);
        Matcher matcher = emailPattern.matcher(email);

        return matcher.matches();

    }
    
    /**
     * Reads the host and port prefix under the javabaza key from the ESIR properties file. It
     * appends the fixed database name and options and opens a MySQL connection with the
     * esirKorisnik and esirLozinka settings, which default to empty. A missing file or a read
     * error shows a dialog and returns null. A failed connect is only logged and also returns
     * null.
     */
    public static Connection connectEsir() {
        Connection dbConnection1 = null;    
        String db_driver = "com.mysql.jdbc.Driver";

                if (new File("C:\\PellevexEfiskal\\isESIR\\JSet.properties").exists()) {
                System.out.println("Postoji ESIR Jset.properies");
                try {
                    PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("C:\\PellevexEfiskal\\isESIR\\JSet.properties"));
                    System.out.println("PROCITAO ESIR Jset.properies");                
                        System.out.println(rb);
                        
                        // A missing javabaza key makes getString throw. The outer catch handles
                        // that with the parameters-error dialog.
                        String hostPort = rb.getString("javabaza");
                        String baza = "baza_esir_is";
                        String db_user = DataCollector.postavka("esirKorisnik", "");
                        String db_password = DataCollector.postavka("esirLozinka", "");
                        // No scheme is added here, so the javabaza value must itself begin with
                        // the JDBC URL prefix that DriverManager expects. The query turns SSL off
                        // and forces UTF-8.
                        String db_connection1 = hostPort + "/" + baza + "?useSSL=false&useUnicode=yes&characterEncoding=UTF-8";

                         try {
                            // Loads the driver class. A failure is only logged, and the connection
                            // attempt below still runs.
                            Class.forName(db_driver);
                        } catch (ClassNotFoundException e) {
                            SystemOut.println("--" + e.getMessage());
                        }

                        try {
                            // Returns straight away on success. After an SQLException, control
                            // falls through to the final return, which yields null.
                            dbConnection1 = DriverManager.getConnection(db_connection1, db_user, db_password);
                            return dbConnection1;
                        } catch (SQLException e) {
                            System.err.println("---" + e.getMessage());
                        }

            
                } catch (Exception e) {
                    // Catches every other exception from reading the file and building the
                    // connection string.
                    JOptionPane.showMessageDialog(null, "GREŠKA!!! \nNisu ispravni ili fale neki parametri u ESIR jSe...!", "Greška!!!",
                                JOptionPane.ERROR_MESSAGE);
                    System.out.println("Greska ESIR JSet.properies učitavanje");
                    System.out.println(e);
                }
    
        } else {
            JOptionPane.showMessageDialog(null, "GREŠKA!!! \nNepoznata lokacija ESIR! \n"
                                + "Provjerite da li je ESIR instaliran!", "Greška!!!", JOptionPane.ERROR_MESSAGE);
            System.out.println("Greska: ne postoji ESIR jSet.properties.");
        }
        return dbConnection1;
    }
        
    /**
     * Binds the parameters by position, 1-based in list order, and runs one update. A null
     * connection shows an error dialog and returns false; an SQL error is logged and returns false.
     * The statement and the connection are always closed, even after an error.
     */
    public static boolean executeSQL(Connection c, String SQL,List<Object> sqlParameters) {
        PreparedStatement preparedStatement = null;
        
        try {  
            if(c == null) {
                JOptionPane.showMessageDialog(null, "Ne postoji veza sa serverom!!!", "Greška", JOptionPane.ERROR_MESSAGE);
                return false;
            }
            preparedStatement = c.prepareStatement(SQL);
            // setObject leaves type mapping to the driver, so the Integer values (paper format,
            // year, mode) and the Strings bind without per-type calls.
            if(sqlParameters.size() != 0 && sqlParameters != null) {
                for(int i = 0; i < sqlParameters.size(); i++) {
                    preparedStatement.setObject(i+1, sqlParameters.get(i));
                }    
            }
            preparedStatement.executeUpdate();
            System.out.println("SQL Executed......");
            System.out.println(SQL);
            return true;
        } catch (SQLException ex) {
          ex.printStackTrace();
          System.out.println("SQLException: " + ex.getMessage());
          System.out.println("SQLState: " + ex.getSQLState());
          System.out.println("VendorError: " + ex.getErrorCode());
        } finally {
          if (preparedStatement != null) {
             try {
                preparedStatement.close();
             } catch (SQLException ex) { /* Ignore */}
          }
          if (c != null) {
             try {
                c.close();
             } catch (SQLException ex) { /* Ignore */}
          }
       }
       return false;
    }
    

    
    @Override
    public void actionPerformed(ActionEvent e) {
         if(e.getSource() == btnPing) {
             
            // This local variable hides the field, so pinging never changes the value that upis
            // saves.
            String ipAdresa = txtIp.getText().trim();
            if(ipAdresa.equalsIgnoreCase("")) {
                JOptionPane.showMessageDialog(null, "Unesite IP adressu !", "Upozorenje", JOptionPane.ERROR_MESSAGE);
                SwingUtil.setFocusTo(txtIp, true);
                return;
            }
            
            if (!provjeriIp(ipAdresa)) {
                JOptionPane.showMessageDialog(null, "Format IP adrese nije ispravn! \n"
                        + " Unesite ip u formatu: 000.000.0.000", "Upozorenje", JOptionPane.ERROR_MESSAGE);
                SwingUtil.setFocusTo(txtIp, true);
                return;
            }
            
            
            // Opens only after the same empty and format checks that upis applies to the IP.
            PingFrame fPing = new PingFrame(ipAdresa);
            fPing.setVisible(true);
            
        } else if(e.getSource() == btnPrintTest) {
             // Also overwrites the field, which saEkrana sets again before every save.
             izabraniStampac = cmbStampac.getItemAt(cmbStampac.getSelectedIndex()).trim();
             
             if (!izabraniStampac.equalsIgnoreCase("-")) {
                 String nazivSvakogInstaliranogStampaca;
                 // Compares the trimmed combo text with each service name, ignoring case. For a
                 // match it runs the Windows printui command for that printer.
                 for (int i = 0; i < stampaci.length; i++) {
                    nazivSvakogInstaliranogStampaca = stampaci[i].getName();
                    if (izabraniStampac.equalsIgnoreCase(nazivSvakogInstaliranogStampaca)) {
                        String command = "rundll32 printui.dll,PrintUIEntry /k /n \"" + nazivSvakogInstaliranogStampaca + "\"";
                        try {
                            Process process = Runtime.getRuntime().exec(command);
                            // waitFor blocks the Swing event thread until the command exits. An
                            // interruption or launch failure is only printed.
                            process.waitFor(); // ceka da se proces zavrsi

                            System.out.println("Test stranica je poslana na štampanje.");
                        } catch (IOException | InterruptedException er) {
                            er.printStackTrace();
                            }
                        }
                    }
             } else {
                JOptionPane.showMessageDialog(null, "Za štampu test stranice morate izabrati štampač!", "Upozorenje", JOptionPane.ERROR_MESSAGE);
                SwingUtil.setFocusTo(cmbStampac, true);
            }
        }
   }
    
}
