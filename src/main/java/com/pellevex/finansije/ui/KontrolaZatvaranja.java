/*
 * Lists links between a debit posting and a credit posting (rows of nal_ios that point into nal)
 * that fail a chosen check, and lets the user delete the marked links or open a closing browser
 * for one komitent and konto. The filter fields are built in initComponents and placed by the
 * layout methods. unosIspravanDo calls saEkrana to copy them into the fields below and then checks
 * them. printPressed branches on the button's report key and label: "otvori" archives nal_ios and
 * deletes marked links, "zatvaranje" resolves IDs and opens a closing form, and every other check
 * builds SQL, loads pom_kartica, shapes the table, fills the totals and hands the result to
 * PripremiReport. pom_kartica and report are set by the last check run and are read later by
 * "otvori", configureTable and onItemSelect, so a check has to run before marked rows can be
 * removed.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoActionMreza;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.actions.StampacAction;
import com.pellevex.basetools.commands.PripremiReport;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajMrezaFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.ui.ZatvaranjeRacuna;
import com.pellevex.basetools.ui.ZatvaranjeRacunaSkonto;
import com.pellevex.basetools.ui.ZipDirectory;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.ImageCache;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.basetools.util.TextUtil;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.BrowseIos2;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Screen for the closing checks. tblSpisak, pom_kartica, report, paramsMap, naslov, panelS,
 * lNaziv, potvrda and the dodajUslov, dodajUpis, readTab, findCol, insertTab and deleteTab helpers
 * are used here without being declared, so they come from the superclass chain. The pattern
 * throughout is to call dodajUslov or dodajUpis one or more times and then make the table call
 * that uses them.
 */
public class KontrolaZatvaranja extends IzvjestajMrezaFrame{

	private static final long serialVersionUID = 1L;

        /**
         * Komitent code parsed from txtSifrak. A value of 0 means no komitent filter: no "K.SIFRA
         * = ?" clause is added and no parameter is bound.
         */
        private int sifrak=0;
	/**
	 * SQL date column chosen by the radio buttons, either " N.DATD " (document date) or " N.DATN "
	 * (order date), with padding spaces. It is spliced into SELECT, WHERE and ORDER BY text. For
	 * the credit side it is rewritten to the NP alias.
	 */
	private String opc_datum="";

        private JTextField txtSifrak;
	private JTextField txtSifrakNatpis;
	private JTextField txtKontodo;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;
	/**
	 * txtVrsta, txtVrstaNatpis, txtNalog and txtNalogNatpis are created only when
	 * DODATAKPOPREDUZECU equals 1172 and stay null otherwise. Every read of them must therefore
	 * sit behind that same option check, as it does in saEkrana and in printPressed.
	 */
	private JTextField txtIznos,txtVrsta,txtVrstaNatpis,txtNalog,txtNalogNatpis;
	private JRadioButton radioDokument;
	private JRadioButton radioNalog;
	/**
	 * Three read-only totals that are shown only after the debit or credit amount check. They hold
	 * the posting amount, the closed amount and the difference.
	 */
	private JTextField txtSaldoRazlika;
	private JTextField txtSaldoNalog;
	private JTextField txtSaldoZatvoreno;
	/**
	 * The two labels swap visibility. lblUkupnoSalda sits next to the totals, and the wide blank
	 * lblUkupnoPrazan fills that space when the totals are hidden.
	 */
	JLabel lblUkupnoSalda,lblUkupnoPrazan;
        /**
         * Posting-status filter. Knjiženo adds "N.KNJIZENO = 'D'", Neknjiženo adds "'N'", and Sve
         * adds nothing.
         */
        private JRadioButton radioKnjizeno;
	private JRadioButton radioNeknjizeno;
	private JRadioButton radioSve;
	/**
	 * Initial value written into the O (marked) column of every listed row. It decides whether
	 * "Otvori označeno" acts on all rows or only on rows the user ticks.
	 */
	private JCheckBox txtCheckV;

	/**
	 * Konto filter. It is null when the field is empty, and null means no konto clause and no
	 * konto parameter. Some checks compare it with null and others call startsWith on it.
	 */
	private String kontodo="";
	/**
	 * Period bounds parsed from the date fields. unosIspravanDo treats a null as a missing value
	 * and also rejects a start date after the end date.
	 */
	private Date datumod=null;
        private Date datumdo=null;
        /**
         * Minimum difference for the amount checks. When it is nonzero, "RAZLIKA > ?" is added to
         * the SQL and the value is bound as the last parameter.
         */
        private double iznos=0;
        /**
         * godina is the company year taken from Procedure at construction. vrsta and nalog are
         * read from the screen only under the 1172 option and otherwise stay 0.
         */
        private int godina=0,vrsta=0,nalog=0;

        /**
         * Relies on txtDatumod and the other fields already existing when super returns, because
         * they are assigned only in initComponents. The period defaults to the first and last day
         * of the company year.
         */
        public KontrolaZatvaranja(Application app) {
	    super(app,500, 345);
	    godina=Procedure.godina_preduzeca;
	    this.setTitle("Kontrola zatvaranja");
	    // Starts with an empty model so the table always has one. configureTable skips all column
	    // setup while the model has no columns.
	    pom_kartica= new  CursorTableModel();
	    tblSpisak.setModel(pom_kartica);
	    
	    txtDatumod.setText("01.01."+Procedure.godina_preduzeca);
	    txtDatumdo.setText("31.12."+Procedure.godina_preduzeca);
	    this.pack();
	}

	@Override
	protected void initComponents() {
            // Komitent code field. Two focus listeners are attached: one checks the input, and the
            // other fills txtSifrakNatpis from KOMT, looking up NAZIV by SIFRA. unosIspravanDo
            // reads that filled name to decide whether the code exists.
            txtSifrak=SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
	    txtSifrak.addFocusListener(new ProveraUnosaListener(this));
            txtSifrak.setDocument(new NumberDocument(11));
            // The width of the name field depends on Procedure.fw: 180 when it is below 1,
            // otherwise 220.
            txtSifrakNatpis=SwingUtil.createReadOnlyTextField(Procedure.fw < 1 ? 180 : 220);
	    txtSifrak.addFocusListener(new NazivPoKljucuListener(txtSifrak, txtSifrakNatpis,"KOMT", "SIFRA","NAZIV"));
            txtSifrak.addKeyListener(KeyListeners.browseKomt(txtSifrak,application));
	    // Konto field, limited by StringDocument(8). Its key listener opens the konto browser.
	    txtKontodo=SwingUtil.createSelectAllTextField(75, true);
            txtKontodo.setDocument(new StringDocument(8));
            txtKontodo.addFocusListener(new ProveraUnosaListener(this));
            txtKontodo.addKeyListener(KeyListeners.browseKont(txtKontodo,application));
	    
	    // Both date fields use DateDocument. The text they produce is parsed by Util.strToDate in
	    // saEkrana.
	    txtDatumod=SwingUtil.createSelectAllTextField(75, true);
	    txtDatumod.setDocument(new DateDocument());
            txtDatumod.addFocusListener(new ProveraUnosaListener(this));

	    txtDatumdo=SwingUtil.createSelectAllTextField(75, true);
	    txtDatumdo.setDocument(new DateDocument());
            txtDatumdo.addFocusListener(new ProveraUnosaListener(this));

            // Amount threshold field, right-aligned with NumberDocument(9,2). saEkrana parses it
            // with a fallback of 0, so an empty field means no threshold.
            txtIznos=SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
	    txtIznos.addFocusListener(new ProveraUnosaListener(this));
            txtIznos.setDocument(new NumberDocument(9,2));

            // Document-type (VK) and order (nalog) fields, created only under the 1172 option.
            // Both look up OPISD in DOK by VRSTAD. Only txtVrsta gets a browse key listener here.
            // txtNalog gets its browser bound in unosIspravanDo, where the chosen vrsta is known.
            if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172){
                txtVrsta= SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
                txtVrsta.setDocument(new StringDocument(8));
                txtVrstaNatpis= SwingUtil.createReadOnlyTextField(220);
                txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis,"DOK", "VRSTAD","OPISD"));
                txtVrsta.addFocusListener(new ProveraUnosaListener(this));
                txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta,application));

                txtNalog=SwingUtil.createSelectAllTextField(75, true, JTextField.RIGHT);
                txtNalog.setDocument(new StringDocument(8));
                txtNalogNatpis= SwingUtil.createReadOnlyTextField(220);
                txtNalog.addFocusListener(new NazivPoKljucuListener(txtNalog, txtNalogNatpis,"DOK", "VRSTAD","OPISD"));
                txtNalog.addFocusListener(new ProveraUnosaListener(this));


            }

            // The default date basis follows the ANALITIKA_PO_NALOGU option: on selects order
            // date, off selects document date. saEkrana turns the selected button into opc_datum.
            boolean pretraga_po_nalogu= Opcija.ukljuceno(Opcija.ANALITIKA_PO_NALOGU);
            if(pretraga_po_nalogu){
                radioDokument=SwingUtil.createJRadioButton("Po datumu dokumenta", false);
                radioNalog=SwingUtil.createJRadioButton("Po datumu naloga", true);
            }
            else{
                radioDokument=SwingUtil.createJRadioButton("Po datumu dokumenta", true);
                radioNalog=SwingUtil.createJRadioButton("Po datumu naloga", false);
            }

            // Selected by default, so every row of a new listing starts marked.
            txtCheckV=SwingUtil.createJCheckBox("Označi sve");
            txtCheckV.setSelected(true);

            txtSaldoNalog=SwingUtil.createReadOnlyTextField(99, 18, 14, JTextField.RIGHT,Color.red,Color.white);
            txtSaldoZatvoreno=SwingUtil.createReadOnlyTextField(99, 18, 14, JTextField.RIGHT,Color.red,Color.white);
            txtSaldoRazlika=SwingUtil.createReadOnlyTextField(99, 18, 14, JTextField.RIGHT,Color.red,Color.white);

            // When ZABRANJENO_BRISANJE has the value 3, Sve starts selected; any other value
            // starts Knjiženo. layoutComponentsWest then forces Sve whenever the option is off.
            double opcijaBezBrisanjaIznos= Opcija.vrednostDouble(Opcija.ZABRANJENO_BRISANJE);
            radioKnjizeno=SwingUtil.createJRadioButton("Knjiženo", opcijaBezBrisanjaIznos!=3);
            radioNeknjizeno=SwingUtil.createJRadioButton("Neknjiženo",false);
            radioSve=SwingUtil.createJRadioButton("Sve", opcijaBezBrisanjaIznos==3);
	}

	@Override
	protected void layoutComponentsCenter( final Container container ) {
            // Single-column grid of filter rows. The VK and Nalog rows come first and are added
            // only under the 1172 option, because those fields exist only then.
            JPanel panelPolja = createGridPane(0,1);
            JPanel row=createFlowPane();
            if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172){
                row=createFlowPane();
                    row.add(SwingUtil.createJLabel("VK:", 85));
                    row.add(txtVrsta);
                    row.add(txtVrstaNatpis);
                    panelPolja.add(row);
                row=createFlowPane();
                    row.add(SwingUtil.createJLabel("Nalog:", 85));
                    row.add(txtNalog);
                    row.add(txtNalogNatpis);
                    panelPolja.add(row);
            }

            row=createFlowPane();
                    row.add(SwingUtil.createJLabel("Komitent:", 85));
                    row.add(txtSifrak);
                    row.add(txtSifrakNatpis);
                    panelPolja.add(row);
            row=createFlowPane();
                    row.add(SwingUtil.createJLabel("Konto:", 85));
                    row.add(txtKontodo);
                    panelPolja.add(row);
            row=createFlowPane();
                    row.add(SwingUtil.createJLabel("Datum od:", 85));
                    row.add(txtDatumod);
                    row.add(SwingUtil.createJLabel("do:", 20));
                    row.add(txtDatumdo);
                    panelPolja.add(row);
            row=createFlowPane();
                    // The amount threshold is bound into the SQL only by the debit and credit
                    // amount checks. The Zatvoreni računi check clears this field.
                    row.add(SwingUtil.createJLabel("Razlika preko:", 85));
                    row.add(txtIznos);
                    panelPolja.add(row);

            container.add(panelPolja);
	}

	@Override
	protected void layoutComponentsEast( final Container container ) {
		// Each button carries a label and a report path. printPressed receives them as aName and
		// aReport and branches on them. "Kontrola brisanja naloga" shares the
		// KontrolaZatvaranjaKomt report path, so configureTable lays it out like the komitent
		// check, and printPressed tells the two apart only by the label.
		JPanel panelIzvjestaj=createGridPane(0,1);
		    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Kontrola brisanja naloga","finansije/KontrolaZatvaranjaKomt" )));
		    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Kontrola "+Nazivi.izmjene(false)+" komitenta","finansije/KontrolaZatvaranjaKomt" )));
		    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Kontrola "+Nazivi.izmjene(false)+" konta","finansije/KontrolaZatvaranjaKonto" )));
		    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Kontrola dugovnog iznosa","finansije/KontrolaZatvaranjaDuguje" )));
                    panelIzvjestaj.add(createButton(new DoActionMreza(this,"Kontrola potraženog iznosa","finansije/KontrolaZatvaranjaPotraz" )));
                    // The Zatvoreni računi check is offered only under the 1172 option, the same
                    // option that creates the VK and Nalog filters it binds.
                    if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172){
                        panelIzvjestaj.add(createButton(new DoActionMreza(this,"Zatvoreni računi","finansije/ZatvoreniRacuni" )));
                    }
                    // The open-bonus check appears only when the bonus option is on and
                    // Opcije.verzija is not "B", the same condition printPressed uses for the
                    // bonus warnings.
                    if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equals("B"))
                        panelIzvjestaj.add(createButton(new DoActionMreza(this,"Kontrola otvorenih bonusa","finansije/KontrolaZatvaranjaOtvorenihBonusa" )));
                container.add(panelIzvjestaj);
	}


	/**
	 * Bottom row with the print button and the two actions whose report keys, "zatvaranje" and
	 * "otvori", are the values printPressed matches case-insensitively. After these come the
	 * labels and totals whose visibility printPressed switches after each check.
	 */
	protected void layoutComponentsSaldo( final Container aContainer ) {
	 	JPanel row=createFlowPane();

		row.add(createButton(new StampacAction(this,"Štampač", txtSifrak)));
		row.add(createButton(new IzvStampaPodatakaAction(this,"Zatvaranje", "zatvaranje")));
		row.add(createButton(new IzvStampaPodatakaAction(this,"Otvori označeno", "otvori",ImageCache.getIcon( "osnova/open_lock.png") )));
		
		// Blank spacer, 610 wide, shown instead of the totals for checks that have no amounts to
		// sum.
		lblUkupnoPrazan = SwingUtil.createJLabel(" ", 610,14, Color.red);
                row.add(lblUkupnoPrazan);
                lblUkupnoSalda = SwingUtil.createJLabel("Ukupno:",310,14, Color.red);
                row.add(lblUkupnoSalda);
                row.add(txtSaldoNalog);
                row.add(txtSaldoZatvoreno);
                row.add(txtSaldoRazlika);
                row.add(SwingUtil.createJLabel("", 10));

                // Starts with the totals label visible and the spacer hidden. The first check run
                // sets the real state.
                lblUkupnoSalda.setVisible(true);
                lblUkupnoPrazan.setVisible(false);
                aContainer.add(row);
	}


	@Override
	protected void layoutComponentsWest( final Container container ) {
		// Builds the date-basis group and, when ZABRANJENO_BRISANJE is on, the posting-status
		// group, with the mark-all checkbox below them.
		JPanel borderPane=createBorderPane();
                JPanel panelOpcije=createGridPane(0,2);

		// When this option is off, the status group is never added to the panel. Sve is forced on
		// so no KNJIZENO condition reaches the SQL, even if initComponents had preselected
		// Knjiženo.
		boolean opcijaBezBrisanja=Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
                ArrayList<JRadioButton> rBtns = new ArrayList<>();
                rBtns.add(radioDokument);
		rBtns.add(radioNalog);
                panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns,2,1));

		rBtns = new ArrayList<>();
                rBtns.add(radioKnjizeno);
		rBtns.add(radioNeknjizeno);
		rBtns.add(radioSve);
		if (opcijaBezBrisanja)
                    panelOpcije.add(SwingUtil.createRadioGroupPane(rBtns,3,1));
		else{
                    // Clearing Knjiženo matters because printPressed reads
                    // radioKnjizeno.isSelected() directly, and the hidden button would otherwise
                    // still filter the listing.
                    radioKnjizeno.setSelected(false);
                    radioSve.setSelected(true);
		 }

                borderPane.add(panelOpcije, BorderLayout.NORTH);
                borderPane.add(txtCheckV, BorderLayout.SOUTH);

                container.add(borderPane);
		
		
	}

	/**
	 * Copies every filter field into the matching instance field. Integer and amount parsing falls
	 * back to 0, so blank or non-numeric input means no filter. For example, "abc" in txtSifrak
	 * gives sifrak 0.
	 */
	public void saEkrana(){

            // vrsta and nalog are read only under the 1172 option because the fields are null
            // otherwise. Without the option they keep their previous values, which start at 0.
            if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172){
                vrsta=NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
                nalog=NumberUtil.strToIntDef(txtNalog.getText().trim(),0);
            }
            sifrak=NumberUtil.strToIntDef(txtSifrak.getText().trim(),0);
            // TextUtil.nullIfEmpty turns an empty konto into null, which every SQL builder below
            // reads as no konto filter.
            kontodo=TextUtil.nullIfEmpty(txtKontodo.getText());
            datumod=Util.strToDate(txtDatumod.getText().trim());
            datumdo=Util.strToDate(txtDatumdo.getText().trim());
            iznos=NumberUtil.strToDoubleDef(txtIznos.getText().trim(), 0);
            // The padding spaces let the value be concatenated directly into SQL text. For
            // example, the document-date button gives " N.DATD ", which becomes " ORDER BY
            // KO.KONTO, N.DATD ,N.NALOG,N.RED".
            opc_datum= (radioDokument.isSelected()) ? " N.DATD ":" N.DATN ";
        }

        /**
         * Central dispatcher for all buttons. It runs full validation first, which also refreshes
         * the fields from the screen. It then handles the "otvori" and "zatvaranje" actions, which
         * return early. Otherwise it runs the SQL check whose label matches aName and passes the
         * result to report preparation and the superclass.
         */
        @Override
        public void printPressed(Component aControl, String aName, String aReport) {

                // Full validation through unosIspravanDo. It also calls saEkrana, so every branch
                // below sees current field values.
                if (!unosIspravanDo(aControl))
                    return;

                // Deletes the closing links for the rows marked in the O column of the last
                // listing. Which columns identify a link depends on report, the report path of the
                // last check run.
                if(aReport.equalsIgnoreCase("otvori")){
                    // When the archive directory exists, the nal_ios table files (.frm, .MYD,
                    // .MYI) are zipped from Opcije.staragod plus the database name into a file
                    // named nal_ios_<base>_<timestamp>.zip. The deletion below runs whether or not
                    // this archiving happened.
                    if (new File(Opcije.arhiva).exists()) {

                        Date vrijeme = new Date();
                        File filename = new File(Opcije.arhiva+ "/nal_ios_" +
                                              Procedure.baza + "_" +
                                              Util.formatDateTimeStamp(vrijeme)
                                              + ".zip");

                        boolean arhivirano = ZipDirectory.zipDirFiles(Opcije.staragod +
                                                                      Procedure.baza, filename.getAbsolutePath(),
                                                                      new String[] {
                                                                      "nal_ios.frm", "nal_ios.MYD", "nal_ios.MYI"});

                        SystemOut.println("arhivirano------" + arhivirano);

                        // A successful archive is logged in arhiva_nal_ios with user, computer,
                        // zip path, time, check name and action. KONTROLA takes the frame title
                        // from its first "~" onward. For example, "A~B" gives "~B", while a title
                        // with no "~", or with "~" at index 0, gives "".
                        if (arhivirano) {
                            dodajUslov("SIFKOR", Procedure.sifra_korisnika);
                            dodajUslov("RACUNAR", Procedure.computername);
                            dodajUpis("PUTANJA", filename.getAbsolutePath());
                            dodajUpis("VRIJEME", vrijeme);
                            dodajUpis("KONTROLA", lNaziv.getText().indexOf("~") > 0 ?
                                      lNaziv.getText().substring(lNaziv.getText().
                                      indexOf("~")) : "");
                            dodajUpis("AKCIJA", "OTVARANJE");

                            insertTab("arhiva_nal_ios",
                                      false);
                        }
                    }

                    // Rows of the open-bonus listing are never deleted. The branch stops here
                    // after the archive step.
                    if(report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa")){
                        SwingUtil.setFocusTo(txtSifrak, true);
                        return;
                    }

                    // Header of the warning text. Each suspicious row appends a line. The message
                    // is shown only if the text differs from this header at the end.
                    String stavkeBonusa = "Provjeriti bonuse za stavke:";
                    int vrstaKasa=0;
                    // vrstaKasa is the VRSTA read from rabat_veza for the company, or 0 when there
                    // is no row. Every bonus warning compares document types against it.
                    if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equals("B")){
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        CursorTableModel pomrs = UnosFrame.readTab("rabat_veza");
                        vrstaKasa=!pomrs.isEmpty() ? pomrs.getIntAtCol("VRSTA") : 0;
                    }
                    // Visits only rows whose O column is true. Each visited row triggers its own
                    // deleteTab, so links are removed one row at a time.
                    for(int i=0;i<pom_kartica.getRowCount();i++)
                        if(pom_kartica.getBooleanAtCol(i,"O")){

                            // Debit check rows identify a debit posting by VK, NALOG and RED. The
                            // deletion matches VRSTAD, NALOGD and REDD, so every closing of that
                            // posting is removed, whatever credit postings it was linked to.
                            if(report.contains("finansije/KontrolaZatvaranjaDuguje")){

                                // The parameter order must follow the placeholders: company SIFRA,
                                // then GODINA only when viseGodina, then VRSTAD only when fin_vk,
                                // then NALOGD and REDD. vrstaKasa is concatenated into the text
                                // rather than bound.
                                ArrayList<Object> params = new ArrayList<Object>();

                                params.add(new Integer(Procedure.sifra_preduzeca));
                                if(Opcije.viseGodina) params.add(new Integer(godina));
                                if(Opcije.fin_vk) params.add(new Integer(pom_kartica.getIntAtCol(i,"VK")));
                                params.add(new Integer(pom_kartica.getIntAtCol(i,"NALOG")));
                                params.add(new Integer(pom_kartica.getIntAtCol(i,"RED")));

                                if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equals("B")){
                                    // The query selects the closings of this debit posting whose
                                    // credit side has document type vrstaKasa. Any hit means the
                                    // link about to be removed is tied to a bonus posting, so its
                                    // identifiers are added to the warning text.
                                    String sql=report.contains("finansije/KontrolaZatvaranjaDuguje") ?
                                            "SELECT * FROM nal_ios WHERE SIFRA=?  "
                                            +(Opcije.viseGodina?" AND GODINA=? ":"")
                                            +(Opcije.fin_vk?" AND VRSTAD=? ":"")
                                            +"AND NALOGD=? AND REDD=?  HAVING VRSTAP= "+vrstaKasa :
                                            "SELECT * FROM nal_ios NI1  " +
                                            "LEFT OUTER JOIN nal_ios NI2 ON NI1.SIFRA=NI2.SIFRA   "
                                            +(Opcije.viseGodina?" AND NI1.GODINA=NI2.GODINA ":"")
                                            +(Opcije.fin_vk?" AND NI1.VRSTAD=NI2.VRSTAD ":"")
                                            +"AND NI1.NALOGD=NI2.NALOGD AND NI1.REDD=NI2.REDD "
                                            +"  WHERE NI1.SIFRA=?  "
                                            +(Opcije.viseGodina?" AND NI1.GODINA=? ":"")
                                            +(Opcije.fin_vk?" AND NI1.VRSTAP=? ":"")
                                            +"AND NI1.NALOGP=? AND NI1.REDP=? "+" HAVING NI2.VRSTAP= "+vrstaKasa;

                                        CursorTableModel pom_sve_stavke= DataCollector.vratiKursorZa(sql,params);
                                        if(!pom_sve_stavke.isEmpty()){
                                            stavkeBonusa = stavkeBonusa + "\n VK: " + pom_kartica.getIntAtCol(i,"VK")
                                                        + " NALOG: " + pom_kartica.getIntAtCol(i,"NALOG")
                                                        + " RED: " + pom_kartica.getIntAtCol(i,"RED")
                                                        + ", ZBOG BONUSA NA VK: " + pom_sve_stavke.getIntAtCol("VRSTAP")
                                                        + " NALOG: " + pom_sve_stavke.getIntAtCol("NALOGP")
                                                        + " RED: " + pom_sve_stavke.getIntAtCol("REDP");
                                        }
                                }

                                // Delete conditions for this row. GODINA and VRSTAD are included
                                // under the same options that the SQL joins use, so the delete
                                // matches exactly the rows the check counted.
                                dodajUslov("SIFRA",Procedure.sifra_preduzeca);
                                if(Opcije.viseGodina)dodajUslov("GODINA",godina);
                                if(Opcije.fin_vk)dodajUslov("VRSTAD",pom_kartica.getIntAtCol(i,"VK"));
                                dodajUslov("NALOGD",pom_kartica.getIntAtCol(i,"NALOG"));
                                dodajUslov("REDD",pom_kartica.getIntAtCol(i,"RED"));

                                deleteTab("nal_ios");
                            }
                            else if(report.contains("finansije/KontrolaZatvaranjaPotraz")){

                                // The if controls only the warning line, which is added when the
                                // credit posting's own VK equals vrstaKasa. The dodajUslov and
                                // deleteTab calls below run for every marked row, and they delete
                                // by VRSTAP, NALOGP and REDP.
                                if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equals("B") && (pom_kartica.getIntAtCol(i,"VK")==vrstaKasa))
                                    stavkeBonusa = stavkeBonusa + "\n BONUS VK: " + pom_kartica.getIntAtCol(i,"VK")
                                                + " NALOG: " + pom_kartica.getIntAtCol(i,"NALOG")
                                                + " RED: " + pom_kartica.getIntAtCol(i,"RED");

                                    dodajUslov("SIFRA",Procedure.sifra_preduzeca);
                                    if(Opcije.viseGodina)dodajUslov("GODINA",godina);
                                    if(Opcije.fin_vk)dodajUslov("VRSTAP",pom_kartica.getIntAtCol(i,"VK"));
                                    dodajUslov("NALOGP",pom_kartica.getIntAtCol(i,"NALOG"));
                                    dodajUslov("REDP",pom_kartica.getIntAtCol(i,"RED"));
                                    deleteTab("nal_ios");
                            }
                            else{
                                // Pair rows from the komitent, konto and deletion checks carry
                                // both sides. The conditions use both the D and P identifiers, so
                                // only that single link is removed. As in the branch above, only
                                // the warning line depends on the if.
                                if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && !Opcije.verzija.equals("B") && (pom_kartica.getIntAtCol(i,"VKP")==vrstaKasa))
                                    stavkeBonusa = stavkeBonusa + "\n BONUS VKD: " + pom_kartica.getIntAtCol(i,"VKD")
                                                + " NALOGD: " + pom_kartica.getIntAtCol(i,"NALOGD")
                                                + " REDD: " + pom_kartica.getIntAtCol(i,"REDD")
                                                + "VKP: " + pom_kartica.getIntAtCol(i,"VKP")
                                                + " NALOGP: " + pom_kartica.getIntAtCol(i,"NALOGP")
                                                + " REDP: " + pom_kartica.getIntAtCol(i,"REDP");

                                    dodajUslov("SIFRA",Procedure.sifra_preduzeca);
                                    if(Opcije.viseGodina)dodajUslov("GODINA",godina);
                                    if(Opcije.fin_vk)dodajUslov("VRSTAD",pom_kartica.getIntAtCol(i,"VKD"));
                                    dodajUslov("NALOGD",pom_kartica.getIntAtCol(i,"NALOGD"));
                                    dodajUslov("REDD",pom_kartica.getIntAtCol(i,"REDD"));
                                    if(Opcije.fin_vk)dodajUslov("VRSTAP",pom_kartica.getIntAtCol(i,"VKP"));
                                    dodajUslov("NALOGP",pom_kartica.getIntAtCol(i,"NALOGP"));
                                    dodajUslov("REDP",pom_kartica.getIntAtCol(i,"REDP"));
                                    deleteTab("nal_ios");
                            }
                                

                    }

                    if(!stavkeBonusa.equals("Provjeriti bonuse za stavke:"))
                        SwingUtil.prikaziObavjestenje(this, stavkeBonusa);
                    
                    // The listing is not reloaded after the deletion, so removed links stay
                    // visible until the check is run again.
                    SwingUtil.setFocusTo(txtSifrak, true);
                    return;
                }
                else if(aReport.equalsIgnoreCase("zatvaranje")){
                    
                    // Same archive-and-log step as "otvori", recorded with AKCIJA ZATVARANJE, done
                    // before a closing form is opened.
                    if (new File(Opcije.arhiva).exists()) {

                        Date vrijeme = new Date();
                        File filename = new File(Opcije.arhiva+ "/nal_ios_" +
                                              Procedure.baza + "_" +
                                              Util.formatDateTimeStamp(vrijeme)
                                              + ".zip");

                        boolean arhivirano = ZipDirectory.zipDirFiles(Opcije.staragod +
                                                                      Procedure.baza, filename.getAbsolutePath(),
                                                                      new String[] {
                                                                      "nal_ios.frm", "nal_ios.MYD", "nal_ios.MYI"});

                        SystemOut.println("arhivirano------" + arhivirano);

                        if (arhivirano) {
                            dodajUslov("SIFKOR", Procedure.sifra_korisnika);
                            dodajUslov("RACUNAR", Procedure.computername);
                            dodajUpis("PUTANJA", filename.getAbsolutePath());
                            dodajUpis("VRIJEME", vrijeme);
                            dodajUpis("KONTROLA", lNaziv.getText().indexOf("~") > 0 ?
                                      lNaziv.getText().substring(lNaziv.getText().
                                      indexOf("~")) : "");
                            dodajUpis("AKCIJA", "ZATVARANJE");

                            insertTab("arhiva_nal_ios",
                                      false);
                        }
                    }

                    // Resolves the komt ID from the entered code. The company code is added as a
                    // condition when Opcije.komtpred is set. An empty result gives 0.
                    if(Opcije.komtpred)
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("SIFRA", sifrak);
                    CursorTableModel rs=findCol("komt", "ID");
                    int komtid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                    // Resolves the kont ID the same way, scoped by company when Opcije.kontpred is
                    // set.
                    if(Opcije.kontpred)dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                    dodajUslov("KONTO", kontodo);
                    rs=findCol("kont", "ID");
                    int kontid= !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

                    // Stops without a message, returning focus to the komitent field, when either
                    // ID is missing or KASA_KUPAC is on with the value 2. Both a komitent and a
                    // konto must therefore be entered before closing.
                    if(kontid==0 || komtid==0 || (Opcija.ukljuceno(Opcija.KASA_KUPAC) && Opcija.vrednostDouble(Opcija.KASA_KUPAC)==2)){
                            SwingUtil.setFocusTo(txtSifrak, true);
                            return;
                    }


                    // With fin_vk, under the bonus option, the invoice-closing dialog is used when
                    // the konto starts with "1" for verzija "H" or with "2" for any other verzija,
                    // and the last check run was not the open-bonus check. For example, verzija
                    // "H" and konto "1200" take the dialog. Other cases open BrowseIos2.
                    if (Opcije.fin_vk) {

		    	if(Opcija.ukljuceno(Opcija.MEDIKOFARM) && !report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa") && kontodo.startsWith((Opcije.verzija.equalsIgnoreCase("H"))? "1": "2")){

                            // Verzija "B" gets ZatvaranjeRacuna and any other verzija gets
                            // ZatvaranjeRacunaSkonto. Both receive the year and the resolved kont
                            // and komt IDs, and the method returns whatever execute reports.
                            if(Opcije.verzija.equalsIgnoreCase("B")){
                                ZatvaranjeRacuna form1 = new ZatvaranjeRacuna(application.getMainFrame(), godina, kontid,komtid);
                                if (form1.execute()) {
                                    SystemOut.println(" dddd ");
                                    return;
                                }
                            }
                            else{
                                ZatvaranjeRacunaSkonto form1 = new ZatvaranjeRacunaSkonto(application.getMainFrame(), godina, kontid,komtid);
                                if (form1.execute()) {
                                    SystemOut.println(" dddd ");
                                    return;
                                }
                            }
                        }
                        else{
                            BrowseIos2 form = new BrowseIos2(application,godina,sifrak,kontodo,0,0,0," ",0,txtSifrakNatpis.getText(),komtid,kontid,txtSifrak);
                            application.showFrame(form);
                        }
			return;
                    }
                    else{
			// Without fin_vk, BrowseIos1 is opened. It takes one fewer numeric argument than
			// BrowseIos2.
			BrowseIos1 form = new BrowseIos1(application,godina,sifrak,kontodo,0,0," ",0,txtSifrakNatpis.getText(),komtid,kontid,txtSifrak);
			application.showFrame(form);
                    }
                    return;
		}

                // Status suffix for report headers, " (KNJIŽENO)", " (NEKNJIŽENO)" or empty for
                // Sve. It is appended to both DATUMDO and opc_datum in paramsMap.
                String chek = radioKnjizeno.isSelected() ? " (KNJIŽENO)" : (
                                      radioNeknjizeno.isSelected() ? " (NEKNJIŽENO)" : "");

                // A fresh map on every check, so no header value from an earlier run leaks into
                // the next report.
                paramsMap = new HashMap<>();
                paramsMap.put("DATUMOD", Util.formatDate(datumod));
                paramsMap.put("DATUMDO", Util.formatDate(datumdo) + chek);
                paramsMap.put("KONTODO", kontodo != null?kontodo:"");
                paramsMap.put("opc_datum", opc_datum + chek);
                paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

                // The status condition is inserted into each query right after the company
                // condition. It adds no placeholder, so params is unaffected.
                String dodatniUslovi="";
                if(radioKnjizeno.isSelected()) dodatniUslovi=dodatniUslovi +" and N.KNJIZENO = 'D'";
		if(radioNeknjizeno.isSelected()) dodatniUslovi=dodatniUslovi +" and N.KNJIZENO = 'N'";
		
		// The deletion check builds a UNION of two SELECTs and gets no ORDER BY. An ORDER BY on
		// each part would sit before the UNION keyword, which MySQL rejects without parentheses.
		String orderBy=aName.equalsIgnoreCase("Kontrola brisanja naloga")?"":(" ORDER BY KO.KONTO,"+opc_datum+",N.NALOG,N.RED");

		// The params order must match the placeholder order in the chosen SQL: company, optional
		// komitent, optional konto, start date, end date, then the optional threshold. For
		// example, sifrak 0, konto "2020" and iznos 0 give [company, "2020", datumod, datumdo].
		ArrayList<Object> params = new ArrayList<Object>();
		 // Zatvoreni računi binds the optional VK and nalog filters between the company and
		 // komitent parameters. This matches the "NI.VRSTAP = ?" and "NI.NALOGP = ?" clauses in
		 // its SQL.
		 if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172 && aName.equalsIgnoreCase("Zatvoreni računi")){
                    params.add(new Integer(Procedure.sifra_preduzeca));
                    if(vrsta!=0) params.add(new Integer(vrsta));
                    if(nalog!=0) params.add(new Integer(nalog));
                    if(sifrak!=0) params.add(new Integer(sifrak));
                    if(kontodo!=null) params.add(kontodo);
                    params.add(datumod);
                    params.add(datumdo);

                    if(iznos!=0 && (aName.equalsIgnoreCase("Kontrola dugovnog iznosa") || aName.equalsIgnoreCase("Kontrola potraženog iznosa") ) ) params.add(iznos);
                 }
                 else{
                    params.add(new Integer(Procedure.sifra_preduzeca));
                    if(sifrak!=0) params.add(new Integer(sifrak));
                    if(kontodo!=null) params.add(kontodo);
                    params.add(datumod);
                    params.add(datumdo);
                    if(iznos!=0 && (aName.equalsIgnoreCase("Kontrola dugovnog iznosa") || aName.equalsIgnoreCase("Kontrola potraženog iznosa") ) ) params.add(iznos);
                }
                // The VK and nalog filters apply only to Zatvoreni računi, so running any other
                // check under the 1172 option clears those fields and their labels.
                if(Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU)==1172 && !aName.equalsIgnoreCase("Zatvoreni računi")){
                    txtVrsta.setText("");
                    txtVrstaNatpis.setText("");
                    txtNalog.setText("");
                    txtNalogNatpis.setText("");
                }
                

                // Lists postings of document type vrstaKasa that have a komitent and whose RED
                // does not appear as REDP in any nal_ios row for the same order, meaning bonus
                // postings not yet closed. SALDO is debit minus credit.
                if(aName.equalsIgnoreCase("Kontrola otvorenih bonusa")){

                   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                   CursorTableModel pomrs = UnosFrame.readTab("rabat_veza");
                   int vrstaKasa=!pomrs.isEmpty() ? pomrs.getIntAtCol("VRSTA") : 0;

                   String sql="SELECT (0)O,(KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+opc_datum+") as DATUM,"
                                +"(K.SIFRA) as KOMT,K.NAZIV,(KO.NAZ) AS NAZIV_KONTA, ROUND(N.DUGUJE, 2) AS DUGUJE, ROUND(N.POTRAZ, 2) AS POTRAZ,"
                                + "ROUND((N.DUGUJE - N.POTRAZ), 2) SALDO"
                                +" FROM nal AS N "
                                +" left outer join kont AS KO on N.KONTID = KO.ID "
                                +" left outer join komt AS K on N.KOMTID = K.ID " +
                                        " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
                                + " where N.SIFRA = ? AND N.VRSTA = "+vrstaKasa+" AND N.KOMTID<> 0 "+dodatniUslovi
                                +(sifrak!=0 ? " AND (K.SIFRA = ?) ":"")+(kontodo!=null  ?" AND (KO.KONTO = ?) ":"")+
                                 " AND N.RED NOT IN(SELECT REDP FROM nal_ios WHERE SIFRA=N.SIFRA "+
                                 (Opcije.viseGodina?" AND GODINA=N.GODINA ":"")+
                                 (Opcije.fin_vk?"  AND VRSTAP=N.VRSTA":"")+
                                 " AND NALOGP=N.NALOG)"
                                + " AND " + opc_datum + " between ? and ? "+orderBy;

                    pom_kartica = DataCollector.vratiKursorZa(sql,params, new Integer[] { 0 });

		    // Sets the mark column on every row from the mark-all checkbox, so "Otvori označeno"
		    // acts on these rows unless the user unticks them.
		    for(int i=0;i<pom_kartica.getRowCount();i++)
			pom_kartica.setValueAt(txtCheckV.isSelected(),i,"O");

                    // report must be updated before configureTable, which picks the column layout
                    // from it. "Otvori" and onItemSelect read it later too.
                    report = aReport;

                    naslov =Procedure.vratiNaslovReporta(report, aName);
                    paramsMap.put("izv_naslov", naslov);

                    configureTable();
                   
                }
		// Groups nal_ios by debit posting. ZATVORENO is the sum of the linked amounts and DUGUJE
		// is the posting's debit minus credit. Only over-closed postings are kept. For example, a
		// posting of 100.00 closed by 60 and 50 gives ZATVORENO 110 and RAZLIKA 10; a threshold of
		// 15 hides it.
		if(aName.equalsIgnoreCase("Kontrola dugovnog iznosa")){

                   String sql="SELECT (0)O,(KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+opc_datum+") as DATUM,"
                                +"(K.SIFRA) as KOMT,K.NAZIV,(KO.NAZ) AS NAZIV_KONTA, ROUND(N.DUGUJE - N.POTRAZ, 2) AS DUGUJE, ROUND(SUM(NI.IZNOS),2) AS ZATVORENO,"
                                + "ROUND(SUM(NI.IZNOS)-(N.DUGUJE - N.POTRAZ), 2) RAZLIKA"
                                +" FROM nal_ios AS NI "
                                + " LEFT OUTER JOIN nal AS N ON NI.SIFRA=N.SIFRA  "
                                + (Opcije.viseGodina?" AND NI.GODINA=N.GODINA ":"")
                                + (Opcije.fin_vk?"  AND NI.VRSTAD=N.VRSTA":"")
                                + " AND NI.NALOGD = N.NALOG AND NI.REDD = N.RED "
                                +" left outer join kont AS KO on N.KONTID = KO.ID "
                                +" left outer join komt AS K on N.KOMTID = K.ID " +
                                        " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
                                + " where N.SIFRA = ? "+dodatniUslovi
                                +(sifrak!=0 ? " AND (K.SIFRA = ?) ":"")+(kontodo!=null  ?" AND (KO.KONTO = ?) ":"")
                                + " AND " + opc_datum + " between ? and ? "
                                + " GROUP BY "+(Opcije.fin_vk?"NI.VRSTAD,":"")+"NI.NALOGD, NI.REDD "
                                + " HAVING DUGUJE < ZATVORENO"
                                + (iznos!=0 ? " AND (RAZLIKA > ?)":"")+orderBy;

                    pom_kartica = DataCollector.vratiKursorZa(sql,params, new Integer[] { 0 });

		    for(int i=0;i<pom_kartica.getRowCount();i++)
			pom_kartica.setValueAt(txtCheckV.isSelected(),i,"O");

                    report = aReport;

                    naslov =Procedure.vratiNaslovReporta(report, aName);
                    paramsMap.put("izv_naslov", naslov);

                    configureTable();
                   
                }

		// Mirror of the debit check for the credit side. It groups by VRSTAP, NALOGP and REDP,
		// takes credit minus debit as POTRAZ, and keeps postings where the closed sum exceeds it.
		if(aName.equalsIgnoreCase("Kontrola potraženog iznosa")){

		   String sql="SELECT (0)O,(KO.KONTO) as KONTO,(N.NALOG) as NALOG,(N.RED) as RED,(N.VRSTA) as VK,("+opc_datum+") as DATUM,"
                                +"(K.SIFRA) as KOMT,K.NAZIV,(KO.NAZ) AS NAZIV_KONTA, ROUND(N.POTRAZ - N.DUGUJE, 2) AS POTRAZ, ROUND(SUM(NI.IZNOS),2) AS ZATVORENO,"
                                + "ROUND(SUM(NI.IZNOS)-(N.POTRAZ - N.DUGUJE), 2) RAZLIKA"
                                +" FROM nal_ios AS NI "
                                + " LEFT OUTER JOIN nal AS N ON NI.SIFRA=N.SIFRA  "
                                + (Opcije.viseGodina?" AND NI.GODINA=N.GODINA ":"")
                                + (Opcije.fin_vk?"  AND NI.VRSTAP=N.VRSTA":"")
                                + " AND NI.NALOGP = N.NALOG AND NI.REDP = N.RED "
                                +" left outer join kont AS KO on N.KONTID = KO.ID "
                                +" left outer join komt AS K on N.KOMTID = K.ID " +
                                        " LEFT OUTER JOIN dok AS D ON N.VRSTA = D.VRSTAD"
                                + " where N.SIFRA = ? "+dodatniUslovi
                                +(sifrak!=0 ? " AND (K.SIFRA = ?) ":"")+(kontodo!=null  ?" AND (KO.KONTO = ?) ":"")
                                + " AND " + opc_datum + " between ? and ? "
                                + " GROUP BY "+(Opcije.fin_vk?"NI.VRSTAP,":"")+"NI.NALOGP, NI.REDP "
                                + " HAVING POTRAZ < ZATVORENO"
                                + (iznos!=0 ? " AND (RAZLIKA > ?)":"")+orderBy;

                    pom_kartica = DataCollector.vratiKursorZa(sql,params, new Integer[] { 0 });

		    for(int i=0;i<pom_kartica.getRowCount();i++)
			pom_kartica.setValueAt(txtCheckV.isSelected(),i,"O");
	    
                    report = aReport;
                    naslov =Procedure.vratiNaslovReporta(report, aName);
                    paramsMap.put("izv_naslov", naslov);
                    configureTable();

                }
                
                // Lists every closing link, showing the invoice side and the credit side whose
                // document type description starts with IZV. The joins always include VRSTA,
                // whatever fin_vk is set to. The rows have no O column, so no marking is done.
                if(aName.equalsIgnoreCase("Zatvoreni računi")){
                    txtIznos.setText("");

                    // The date filter uses opc_datum, so it applies to the invoice posting N, not
                    // to the statement posting NP.
                    String sql="SELECT (KO.KONTO) AS KONTOD, (NI.NALOGD) AS NALOGD,(NI.REDD) AS REDD,(NI.VRSTAD) AS VKD,(N.DATD) AS DATUMD,(N.RACUN) AS RACUND, " +
                                 "(K.SIFRA) AS KOMTD, K.NAZIV NAZIVD,(KOP.KONTO) AS KONTOP,(NI.NALOGP) AS NALOGP,(NI.REDP) AS REDP,(NI.VRSTAP)" +
                                 " AS VKP,(DOKP.OPISD) AS BANKA, (NP.DATD) AS DATUMP, " +
                                 "(NP.OPIS) AS OPISP,  ROUND(N.DUGUJE - N.POTRAZ, 2) AS RACUN, ROUND(NP.POTRAZ - NP.DUGUJE, 2) AS IZVOD," +
                                 "ROUND((NI.IZNOS), 2) AS IZNOS_ZATVORENO FROM nal_ios AS NI " +
                                 "LEFT OUTER JOIN nal AS N  ON NI.SIFRA = N.SIFRA AND NI.VRSTAD = N.VRSTA AND NI.NALOGD = N.NALOG AND NI.REDD = N.RED " +
                                 "LEFT OUTER JOIN nal AS NP ON NI.SIFRA = NP.SIFRA AND NI.VRSTAP = NP.VRSTA AND NI.NALOGP = NP.NALOG AND NI.REDP = NP.RED  " +
                                 "LEFT OUTER JOIN kont AS KO  ON N.KONTID = KO.ID  LEFT OUTER JOIN komt AS K ON N.KOMTID = K.ID  LEFT OUTER JOIN kont AS KOP ON NP.KONTID = KOP.ID"+
                                 " LEFT OUTER JOIN komt AS KP ON NP.KOMTID = KP.ID " +
                                 " LEFT OUTER JOIN dok AS DOKP ON NP.VRSTA = DOKP.VRSTAD " +
                                 " WHERE N.SIFRA = ? and N.KOMTID<>0 AND N.KONTID<>0 "+
                                (vrsta!=0?" AND (NI.VRSTAP = ?) ":"")+(nalog!=0?" AND (NI.NALOGP = ?) ":"")+(sifrak!=0 ? " AND (K.SIFRA = ?) ":"")
                               +(kontodo!=null  ?" AND (KO.KONTO = ?) ":"")
                               + " AND " + opc_datum + " between ? and ? AND DOKP.OPISD LIKE 'IZV%'";

                    pom_kartica = DataCollector.vratiKursorZa(sql,params);
		    
                    report = aReport;
		    naslov =Procedure.vratiNaslovReporta(report, aName);
                    paramsMap.put("izv_naslov", naslov);
                    configureTable();

                }

		// Pair checks produce one row per link, with both postings joined. The komitent variant
		// keeps rows whose two sides have different komitents, the konto variant rows with
		// different kontos, and the deletion variant rows whose credit RED no longer exists in nal
		// for that order.
		if(aName.equalsIgnoreCase("Kontrola "+Nazivi.izmjene(false)+" komitenta") || aName.equalsIgnoreCase("Kontrola "+Nazivi.izmjene(false)+" konta")|| aName.equalsIgnoreCase("Kontrola brisanja naloga")){

                   // opc_datum.replaceAll("N\\.","NP\\.") switches the date column to the credit
                   // side. For example, " N.DATD " becomes " NP.DATD ".
                   String sql="SELECT (0)O,(KO.KONTO) as KONTOD,(NI.NALOGD) as NALOGD,(NI.REDD) as REDD,("+(Opcije.fin_vk?"NI.VRSTAD":"N.VRSTA")+") as VKD,("+opc_datum+") as DATUMD,"
                                 +"(K.SIFRA) as KOMTD,K.NAZIV NAZIVD,(KO.NAZ) AS NAZIV_KONTAD, (KOP.KONTO) as KONTOP,(NI.NALOGP) as NALOGP,(NI.REDP) as REDP,("+(Opcije.fin_vk?"NI.VRSTAP":"NP.VRSTA")+") as VKP,("+opc_datum.replaceAll("N\\.","NP\\.")+") as DATUMP,"
                                 +"(KP.SIFRA) as KOMTP,KP.NAZIV NAZIVP,(KOP.NAZ) AS NAZIV_KONTAP,"
                                 + " ROUND(N.DUGUJE - N.POTRAZ, 2) AS DUGUJE, ROUND(NP.POTRAZ - NP.DUGUJE, 2) AS POTRAZ, ROUND((NI.IZNOS),2) AS ZATVORENO"
                                 +" FROM nal_ios AS NI "
				 + " LEFT OUTER JOIN nal AS N ON NI.SIFRA=N.SIFRA  "
				 + (Opcije.viseGodina?" AND NI.GODINA=N.GODINA ":"")
				 + (Opcije.fin_vk?"  AND NI.VRSTAD=N.VRSTA":"")
				 + " AND NI.NALOGD = N.NALOG AND NI.REDD = N.RED "
				 + " LEFT OUTER JOIN nal AS NP ON NI.SIFRA=NP.SIFRA  "
				 + (Opcije.viseGodina?" AND NI.GODINA=NP.GODINA ":"")
				 + (Opcije.fin_vk?"  AND NI.VRSTAP=NP.VRSTA":"")
				 + " AND NI.NALOGP = NP.NALOG AND NI.REDP = NP.RED "
				 +" left outer join kont AS KO on N.KONTID = KO.ID "
                                 +" left outer join komt AS K on N.KOMTID = K.ID "
                                 +" left outer join kont AS KOP on NP.KONTID = KOP.ID "
                                 +" left outer join komt AS KP on NP.KOMTID = KP.ID "

                                 + " where NI.SIFRA = ? "+dodatniUslovi
                                 +(sifrak!=0 ? " AND (K.SIFRA = ?) ":"")+(kontodo!=null  ?" AND (KO.KONTO = ?) ":"")
                                 + " AND " + opc_datum + " between ? and ? "
                                 +(aName.equalsIgnoreCase("Kontrola "+Nazivi.izmjene(false)+" komitenta")?" HAVING K.SIFRA <> KP.SIFRA":(
                                     aName.equalsIgnoreCase("Kontrola "+Nazivi.izmjene(false)+" konta")?" HAVING KO.KONTO <> KOP.KONTO":
                                        " AND NI.REDP NOT IN(SELECT RED FROM nal WHERE SIFRA=NI.SIFRA "+
                                        (Opcije.viseGodina?" AND GODINA=NI.GODINA ":"")+
                                        (Opcije.fin_vk?"  AND VRSTA=NI.VRSTAP":"")+
                                        " AND NALOG=NI.NALOGP)"))+orderBy;

                    // The second SELECT finds links whose debit RED no longer exists in nal. It
                    // filters on the credit date because the debit posting is gone. Its
                    // placeholders repeat in the same order, so the parameters are appended again.
                    // For example, sifrak 15 and no konto give [company, 15, od, do, company, 15,
                    // od, do].
                    if(aName.equalsIgnoreCase("Kontrola brisanja naloga")){
                        // parameters for the second part of the UNION
                        params.add(new Integer(Procedure.sifra_preduzeca));
                        if(sifrak!=0) params.add(new Integer(sifrak));
                        if(kontodo!=null) params.add(kontodo);
                        
                        params.add(datumod);
                        params.add(datumdo);

                        sql=sql+" UNION "+ "SELECT (0)O,(KO.KONTO) as KONTOD,(NI.NALOGD) as NALOGD,(NI.REDD) as REDD,("+(Opcije.fin_vk?"NI.VRSTAD":"N.VRSTA")+") as VKD,("+opc_datum+") as DATUMD,"
                                 +"(K.SIFRA) as KOMTD,K.NAZIV NAZIVD,(KO.NAZ) AS NAZIV_KONTAD, (KOP.KONTO) as KONTOP,(NI.NALOGP) as NALOGP,(NI.REDP) as REDP,("+(Opcije.fin_vk?"NI.VRSTAP":"NP.VRSTA")+") as VKP,("+opc_datum.replaceAll("N\\.","NP\\.")+") as DATUMP,"
                                 +"(KP.SIFRA) as KOMTP,KP.NAZIV NAZIVP,(KOP.NAZ) AS NAZIV_KONTAP,"
                                 + " ROUND(N.DUGUJE - N.POTRAZ, 2) AS DUGUJE, ROUND(NP.POTRAZ - NP.DUGUJE, 2) AS POTRAZ, ROUND((NI.IZNOS),2) AS ZATVORENO"
                                 +" FROM nal_ios AS NI "
                                 + " LEFT OUTER JOIN nal AS N ON NI.SIFRA=N.SIFRA  "
				 + (Opcije.viseGodina?" AND NI.GODINA=N.GODINA ":"")
				 + (Opcije.fin_vk?"  AND NI.VRSTAD=N.VRSTA":"")
				 + " AND NI.NALOGD = N.NALOG AND NI.REDD = N.RED "
				 + " LEFT OUTER JOIN nal AS NP ON NI.SIFRA=NP.SIFRA  "
				 + (Opcije.viseGodina?" AND NI.GODINA=NP.GODINA ":"")
				 + (Opcije.fin_vk?"  AND NI.VRSTAP=NP.VRSTA":"")
				 + " AND NI.NALOGP = NP.NALOG AND NI.REDP = NP.RED "
				 +" left outer join kont AS KO on N.KONTID = KO.ID "
                                 +" left outer join komt AS K on N.KOMTID = K.ID "
                                 +" left outer join kont AS KOP on NP.KONTID = KOP.ID "
                                 +" left outer join komt AS KP on NP.KOMTID = KP.ID "

                                 + " where NI.SIFRA = ? "+dodatniUslovi
                                 +(sifrak!=0 ? " AND (K.SIFRA = ?) ":"")+(kontodo!=null  ?" AND (KO.KONTO = ?) ":"")
                                 + " AND " + opc_datum.replaceAll("N\\.","NP\\.") + " between ? and ? "
                                 +(aName.equalsIgnoreCase("Kontrola "+Nazivi.izmjene(false)+" komitenta")?" HAVING K.SIFRA <> KP.SIFRA":(
                                     aName.equalsIgnoreCase("Kontrola "+Nazivi.izmjene(false)+" konta")?" HAVING KO.KONTO <> KOP.KONTO":
                                        " AND NI.REDD NOT IN(SELECT RED FROM nal WHERE SIFRA=NI.SIFRA "+
                                        (Opcije.viseGodina?" AND GODINA=NI.GODINA ":"")+
                                        (Opcije.fin_vk?"  AND VRSTA=NI.VRSTAD":"")+
                                        " AND NALOG=NI.NALOGD)"))+orderBy;
                    }


                    pom_kartica = DataCollector.vratiKursorZa(sql,params, new Integer[] { 0 });

		    for(int i=0;i<pom_kartica.getRowCount();i++)
			pom_kartica.setValueAt(txtCheckV.isSelected(),i,"O");

                    report = aReport;
                    naslov =Procedure.vratiNaslovReporta(report, aName);
                    paramsMap.put("izv_naslov", naslov);

                    configureTable();

                }

		// Only the debit and credit amount checks have amounts to total. Every other check hides
		// the totals and shows the blank spacer.
		if(!(aName.equalsIgnoreCase("Kontrola dugovnog iznosa") || aName.equalsIgnoreCase("Kontrola potraženog iznosa"))){
                    txtSaldoNalog.setVisible(false);
                    txtSaldoZatvoreno.setVisible(false);
                    txtSaldoRazlika.setVisible(false);
                    lblUkupnoSalda.setVisible(false);
                    lblUkupnoPrazan.setVisible(true);
		}
                else{
                    txtSaldoNalog.setVisible(true);
                    txtSaldoZatvoreno.setVisible(true);
                    txtSaldoRazlika.setVisible(true);
                    lblUkupnoSalda.setVisible(true);
                    lblUkupnoPrazan.setVisible(false);

		    // Sums the amount column (DUGUJE or POTRAZ, chosen from report), ZATVORENO and RAZLIKA
		    // across the listing. Each sum is rounded to two decimals before it is formatted into
		    // its field.
		    Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(pom_kartica, new String[] {report.contains("finansije/KontrolaZatvaranjaDuguje") ? "DUGUJE" : "POTRAZ", "ZATVORENO", "RAZLIKA" } );
		    txtSaldoNalog.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get(report.contains("finansije/KontrolaZatvaranjaDuguje") ? "DUGUJE" : "POTRAZ").doubleValue(), 2)).trim());
                    txtSaldoZatvoreno.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("ZATVORENO").doubleValue(), 2)).trim());
                    txtSaldoRazlika.setText(NumberUtil.formatNumber(NumberUtil.round(saldaKolona.get("RAZLIKA").doubleValue(), 2)).trim());
                }
		
		panelS.repaint();

                // Runs for every label that reaches this point. When aName matches no check, the
                // previous listing, report and freshly built paramsMap are passed on as they are.
                PripremiReport.Pripremi(report, pom_kartica, paramsMap, application);

                super.printPressed(aControl, aName, aReport);
          }

	/**
	 * Sets widths for the layout of the last check run. A column given 0, 0, 0 is collapsed,
	 * hiding it while keeping it in the model for the report and for onItemSelect.
	 * super.configureTable runs even when the model is still empty.
	 */
	@Override
	protected void configureTable() {
        if(pom_kartica.getColumnCount()!=0){
        tblSpisak.setModel(pom_kartica);
        // The row height scales with Procedure.fh. For example, an fh of 1.2 gives 30 pixels.
        tblSpisak.setRowHeight((int) (25* Procedure.fh));
        
        // Zatvoreni računi selects no O column, so no mark column width is set for it.
        if(!report.contains("finansije/ZatvoreniRacuni"))SwingUtil.setColumn(tblSpisak, "O", 10, 20, 30);
        
	// Single-posting layouts: the debit, credit and open-bonus checks. The konto name is
	// collapsed, and the amount columns depend on the check: the bonus listing shows DUGUJE,
	// POTRAZ and SALDO, while the amount checks show their own side plus ZATVORENO and RAZLIKA.
	if(report.contains("finansije/KontrolaZatvaranjaDuguje") || report.contains("finansije/KontrolaZatvaranjaPotraz") || report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa")){
	    SwingUtil.setColumn(tblSpisak, "KONTO", 30, 50, 70);
	    SwingUtil.setColumn(tblSpisak, "NALOG", 30, 45, 60);
	    SwingUtil.setColumn(tblSpisak, "RED", 30,40, 50);
	    SwingUtil.setColumn(tblSpisak, "VK", 20,30, 40);
	    SwingUtil.setColumn(tblSpisak, "DATUM", 50, 80, 90);
	    SwingUtil.setColumn(tblSpisak, "KOMT", 30,50, 70);
	    SwingUtil.setColumn(tblSpisak, "NAZIV",150, 200, 220);
            
            SwingUtil.setColumn(tblSpisak, "NAZIV_KONTA", 0,0, 0);

	    if(report.contains("finansije/KontrolaZatvaranjaDuguje") || report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa"))SwingUtil.setColumn(tblSpisak,"DUGUJE", 80, 100, 120);
	    if(report.contains("finansije/KontrolaZatvaranjaPotraz") || report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa"))SwingUtil.setColumn(tblSpisak,"POTRAZ", 80, 100, 120);

	    if(report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa"))SwingUtil.setColumn(tblSpisak, "SALDO", 80, 100, 120);

	    else{
            SwingUtil.setColumn(tblSpisak, "ZATVORENO", 80, 100, 120);
	        SwingUtil.setColumn(tblSpisak, "RAZLIKA", 80, 100, 120);
	        }
	    }
	
	// Pair layouts. The komitent check, and the deletion check that shares its report path, show
	// komitent columns and collapse konto columns. The konto check does the reverse for both the
	// debit and credit sides.
	if(report.contains("finansije/KontrolaZatvaranjaKomt") || report.contains("finansije/KontrolaZatvaranjaKonto")){
	    SwingUtil.setColumn(tblSpisak, "NALOGD", 30, 45, 60);
	    SwingUtil.setColumn(tblSpisak, "REDD", 30,40, 50);
	    SwingUtil.setColumn(tblSpisak, "VKD", 20,30, 40);
	    SwingUtil.setColumn(tblSpisak, "DATUMD", 50, 80, 90);
	    if(report.contains("finansije/KontrolaZatvaranjaKomt")){
            SwingUtil.setColumn(tblSpisak, "KONTOD", 0,0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KONTAD", 0,0, 0);
	        SwingUtil.setColumn(tblSpisak, "KOMTD", 30,50, 70);
	        SwingUtil.setColumn(tblSpisak, "NAZIVD",150, 200, 220);
	    }
	    else {
            SwingUtil.setColumn(tblSpisak, "KONTOD", 30,50, 70);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KONTAD",150, 200, 220);
	        SwingUtil.setColumn(tblSpisak, "KOMTD", 0,0, 0);
	        SwingUtil.setColumn(tblSpisak, "NAZIVD",0, 0, 0);
	        }

            SwingUtil.setColumn(tblSpisak, "NALOGP", 30, 45, 60);
	    SwingUtil.setColumn(tblSpisak, "REDP", 30,40, 50);
	    SwingUtil.setColumn(tblSpisak, "VKP", 20,30, 40);
	    SwingUtil.setColumn(tblSpisak, "DATUMP", 50, 80, 90);

	    if(report.contains("finansije/KontrolaZatvaranjaKomt")){
            SwingUtil.setColumn(tblSpisak, "KONTOP", 0,0, 0);
            SwingUtil.setColumn(tblSpisak, "NAZIV_KONTAP", 0,0, 0);
	        SwingUtil.setColumn(tblSpisak, "KOMTP", 30,50, 70);
	        SwingUtil.setColumn(tblSpisak, "NAZIVP",150, 200, 220);
	    }
	    else {
                SwingUtil.setColumn(tblSpisak, "KONTOP", 30,50, 70);
                SwingUtil.setColumn(tblSpisak, "NAZIV_KONTAP",150, 200, 220);
	        SwingUtil.setColumn(tblSpisak, "KOMTP", 0,0, 0);
	        SwingUtil.setColumn(tblSpisak, "NAZIVP",0, 0, 0);
	        }

            SwingUtil.setColumn(tblSpisak,"DUGUJE", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak,"POTRAZ", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "ZATVORENO", 80, 100, 120);
	    
	    }
	// Zatvoreni računi collapses the identifier columns and gives the visible ones readable
	// headings through the setColumn overload that takes a title.
	if(report.contains("finansije/ZatvoreniRacuni")){
	    
            SwingUtil.setColumn(tblSpisak, "KONTOD", 0,0, 0);
	    SwingUtil.setColumn(tblSpisak, "NALOGD", 0,0, 0);
            SwingUtil.setColumn(tblSpisak, "REDD", 0,0, 0);
	    SwingUtil.setColumn(tblSpisak, "VKD", 0,0, 0);
            SwingUtil.setColumn(tblSpisak, "DATUMD", "DATUM_RAČ", 80, 100, 120);
	    SwingUtil.setColumn(tblSpisak, "RACUND", "BROJ_RAČ", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "KOMTD", "ŠIFRA_KOMT", 30,40, 60);
   	    SwingUtil.setColumn(tblSpisak, "NAZIVD",	"KOMITENT", 100, 200, 300);

            SwingUtil.setColumn(tblSpisak, "KONTOP", 0,0, 0);
	    SwingUtil.setColumn(tblSpisak, "NALOGP", 0,0, 0);
	    SwingUtil.setColumn(tblSpisak, "REDP", 0,0, 0);
	    SwingUtil.setColumn(tblSpisak, "VKP", "VRSTA",30,40, 60);
            SwingUtil.setColumn(tblSpisak, "DATUMP", "DATUM_IZV", 80, 100, 120);
            SwingUtil.setColumn(tblSpisak, "OPISP", "IZVOD BR.", 80, 100, 120);
            
	    
            SwingUtil.setColumn(tblSpisak, "RACUN", "IZNOS_RAČUNA",100, 130, 150);
	    SwingUtil.setColumn(tblSpisak, "IZVOD", 0, 0, 0);
	    SwingUtil.setColumn(tblSpisak, "IZNOS_ZATVORENO", "ZATVORENI_IZNOS",100, 130, 150);
	    
	    }
        }
	super.configureTable();
    }

	/**
	 * Checks fields in screen order and returns true as soon as it reaches the control passed in,
	 * so leaving one field does not complain about fields below it. A control that matches none of
	 * them, such as a button, gets every check. It returns false after showing a message and
	 * moving focus.
	 */
	public boolean unosIspravanDo(Component aControl) {
            // Leaving the VK field returns before saEkrana, so vrsta is refreshed only when a
            // later field or a button is validated.
            if(aControl==txtVrsta)return true;

            saEkrana();

            // Binds the order browser to txtNalog each time that field is validated, so the
            // browser uses the vrsta just read from the screen.
            if(aControl==txtNalog)KeyListeners.poveziBrowseNal(txtNalog, application, godina, vrsta, potvrda);

            // An entered order must exist in nal for the chosen VK. If it is not found, nalog
            // becomes 0 and the input is rejected. On success the label shows the document's
            // SKRNAZ and the number, for example "IZV - 12".
            if(nalog!=0){

                dodajUslov("VRSTA", vrsta);
                dodajUslov("NALOG", nalog);
                CursorTableModel rs=readTab("nal");
                nalog= !rs.isEmpty() ? rs.getIntAtCol("NALOG") : 0;

                dodajUslov("VRSTAD", vrsta);
                CursorTableModel ctm= findCol("dok", "SKRNAZ");
                txtNalogNatpis.setText(!ctm.isEmpty() ? (ctm.getStringAtCol("SKRNAZ")+" - "+nalog) : "");

                if(nalog==0){
                        SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravan broj izvoda");
                        SwingUtil.setFocusTo(txtNalog, true);
                        return false;
                }
            }

            if(aControl==txtSifrak)return true;

            // A nonzero code with an empty name means the lookup listener found no komitent for
            // it.
            if(sifrak!=0 && txtSifrakNatpis.getText().length()==0){
		SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru komitenta.");
		SwingUtil.setFocusTo(txtSifrak, true);
		return false;
	    }

            if(aControl==txtKontodo)return true;
            
            // With the cash-desk restriction option on, users whose ovlascenje is 3 must enter a
            // konto starting with "201". For example, "2010" passes, while "2020" or an empty
            // konto is rejected.
            boolean opcKrusik=Opcija.ukljuceno(Opcija.KRUSIK_KASA);
            if(opcKrusik && (kontodo==null || !kontodo.startsWith("201")) && Procedure.ovlascenje==3){
		SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu sifru konta.");
		SwingUtil.setFocusTo(txtKontodo, true);
		return false;
	    }

            if(aControl==txtDatumod)return true;

	    // A null date here means the field was empty or could not be parsed by saEkrana.
	    if(datumod==null){
	            SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum od.");
		    SwingUtil.setFocusTo(txtDatumod, true);
		    return false;
		}

	    if(aControl==txtDatumdo)return true;

	    if(datumdo==null){
		SwingUtil.prikaziNeispravanUnos(this,"Unesite Datum do.");
		SwingUtil.setFocusTo(txtDatumdo, true);
		return false;
	    }

	    // Equal start and end dates are accepted. Only a start date after the end date is
	    // rejected.
	    if(datumod.after(datumdo)){
		SwingUtil.prikaziNeispravanUnos(this,"Datum od mora biti manji od Datuma do.");
		SwingUtil.setFocusTo(txtDatumdo, true);
		return false;
	    }

	    return true;
	}

    @Override
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        // The name column is NAZIV and the code column is KOMT only for the single-entry checks.
        // Pair rows and ZatvoreniRacuni take the debit-side komitent.
        txtSifrakNatpis.setText(pom_kartica.getValueAt(aRow,(report.contains("finansije/KontrolaZatvaranjaDuguje") || report.contains("finansije/KontrolaZatvaranjaPotraz") || report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa")) ?"NAZIV":"NAZIVD").toString());
        txtSifrak.setText(pom_kartica.getValueAt(aRow,(report.contains("finansije/KontrolaZatvaranjaDuguje") || report.contains("finansije/KontrolaZatvaranjaPotraz") || report.contains("finansije/KontrolaZatvaranjaOtvorenihBonusa"))?"KOMT":"KOMTD").toString());
        // Clicking a row copies that komitent into the filter, and this call lets the code field
        // react as if the code had been entered. The next check then narrows to that komitent.
        SviPodaciZaSifruListener.odreagujZa(txtSifrak);
    }
}
