/*
 * Posts aggregated financial journal lines from the nal table into the VAT purchase book (kuf) and
 * sales book (kif) for one month code, an optional order-number range and a date range.
 * unosIspravanDo first reads the fields through saEkrana and rejects a missing, unknown or closed
 * month and missing or reversed dates. printPressed then runs one branch per button label: KUF,
 * KIF or KA, the account 4731 summary, or KV. Each branch aggregates nal lines per invoice with
 * SQL that sums amounts by the account's BROJKUF code, skips rows whose month is closed, derives
 * the book amounts and inserts them through the inherited dodajUslov, dodajUpis and insertTab
 * calls. The KUF and KIF branches also number newly posted invoices per book type and report
 * invoices that already sit in another book type.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.DoAction;
import com.pellevex.basetools.commands.PokreniReport;
import com.pellevex.basetools.db.DataDoCode;
import com.pellevex.basetools.db.Dodatak;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.ui.IzvjestajFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import nove.pomocne.ProgresDijalog;

/**
 * Form that fills the IzvjestajFrame hooks for building, laying out and acting on the posting
 * screen. Screen values live in the fields below, and every amount used during posting is a local
 * variable of printPressed.
 */
public class Knjizenje_FinKufKif extends IzvjestajFrame {

	private static final long serialVersionUID = 6247611319750472914L;

	/**
	 * Month code entry; saEkrana parses it into mesec, and unosIspravanDo compares aControl
	 * against this reference to decide where checking stops.
	 */
	private JTextField txtMesec;
	/**
	 * Read-only month name. unosIspravanDo treats an empty text here as a rejected month, so the
	 * name listener attached in initComponents must fill it for posting to proceed.
	 */
	private JTextField txtMesecNatpis;
        /**
         * Lower bound of the optional journal order range; it only takes effect together with a
         * non-zero txtNalogdo.
         */
        private JTextField txtNalogod;
        /**
         * Upper bound of the order range; a value of 0 or an empty field turns the BETWEEN filter
         * off in the KUF and KIF queries.
         */
        private JTextField txtNalogdo;
	private JTextField txtDatumod;
	private JTextField txtDatumdo;

	
	/**
	 * Month code, not the mesec row id. It feeds the MESEC.SIFRA/M.SIFRA filter and the STATUS
	 * lookups by SIFRA. A value of 0 means empty or unparsable input, and unosIspravanDo rejects
	 * it.
	 */
	private int mesec = 0;
	/**
	 * Scratch result of the most recent month STATUS lookup. It is overwritten by unosIspravanDo
	 * and again for every row in printPressed, so it holds no state between calls.
	 */
	private Boolean status = false;
        /**
         * Working year. It is added as a GODINA condition or SQL parameter only when
         * Opcije.viseGodina is on.
         */
        private int godina = 0;
        /**
         * Order range bounds read by saEkrana. The range filter is applied only when nalogdo != 0,
         * so od=10 with do=0 posts all orders, while od=0 with do=50 posts orders 0 through 50.
         */
        private int nalogod= 0;
        private int nalogdo= 0;
	/**
	 * Date range read by saEkrana. Validation rejects null values and datumod after datumdo, so
	 * printPressed can bind both directly as SQL parameters.
	 */
	private Date datumod = null;
	private Date datumdo = null;
        
       
        
        /**
         * Sets the title and takes the working year from the company settings before packing the
         * window.
         */
        public Knjizenje_FinKufKif(Application aApp) {
		super(aApp);
		this.setTitle("Knjiženje u Kuf-Kif");
		
		 // Copied once at construction, so a later change to Procedure.godina_preduzeca does not
		 // reach this form. The 4731 branch binds Procedure.godina_preduzeca directly when it
		 // builds invoice numbers.
		 godina = Procedure.godina_preduzeca;
		// pack sizes the frame to the preferred sizes of the components that the layout hooks
		// added.
		pack();
	}

	/**
	 * Builds the six input fields. Each of them gets the frame as a ProveraUnosaListener so a
	 * focus change can trigger field validation.
	 */
	protected void initComponents() {
		// Mesec
		txtMesec = SwingUtil.createSelectAllTextField(30, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		// Setting a new document replaces any text already in the field. The numeric document
		// keeps the field's content numeric, and saEkrana falls back to 0 for anything strToIntDef
		// cannot parse.
		txtMesec.setDocument(new NumberDocument(2));

		txtMesecNatpis = SwingUtil.createReadOnlyTextField(192);
		// Name lookup listener given the code field, the read-only name field, the MESEC table and
		// its SIFRA and NAZIV columns. This is how txtMesecNatpis gets the text that
		// unosIspravanDo requires.
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
		// Key listener that opens month browsing from the code field; it receives the application
		// for that lookup.
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
                
                
                //Nalog od
                txtNalogod=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
                // Order numbers use a numeric document with a larger argument than the month field
                // and are parsed with a default of 0 in saEkrana.
                txtNalogod.setDocument(new NumberDocument(9));
                txtNalogod.addFocusListener(new ProveraUnosaListener(this));
                //Nalog do
                txtNalogdo=SwingUtil.createSelectAllTextField(75,true,SwingConstants.RIGHT);
                txtNalogdo.setDocument(new NumberDocument(9));
                txtNalogdo.addFocusListener(new ProveraUnosaListener(this));
		
		//Datum od
		txtDatumod=SwingUtil.createSelectAllTextField(102,true);
		// Date entry uses DateDocument, and saEkrana converts the trimmed text with
		// Util.strToDate. Validation treats a null result as a missing date.
		txtDatumod.setDocument(new DateDocument());
		txtDatumod.addFocusListener(new ProveraUnosaListener(this));
		//Datum do
		txtDatumdo=SwingUtil.createSelectAllTextField(102,true);
		txtDatumdo.setDocument(new DateDocument());
		txtDatumdo.addFocusListener(new ProveraUnosaListener(this));
	}

	/**
	 * Nothing is placed on the east side; the inputs go north and the command buttons south.
	 */
	@Override
	protected void layoutComponentsEast(Container aContainer) {
		
	}

	@Override
	protected void layoutComponentsNorth(Container aContainer) {
		// A grid pane with 0 rows and 1 column stacks each flow row vertically, however many rows
		// are added.
		JPanel pane = createGridPane(0, 1);
		//Mesec
		JPanel row = createFlowPane();
		// The fixed label widths keep the input fields of the three rows aligned.
		row.add(SwingUtil.createJLabel(Nazivi.Mjesec(true) + " ", 70));
		row.add(txtMesec);
		row.add(txtMesecNatpis);
		pane.add(row);
                
		
                //Nalog od
                row=createFlowPane();
                row.add(SwingUtil.createJLabel("Nalog od: ", 70));
                row.add(txtNalogod);
                row.add(SwingUtil.createJLabel("Nalog do: ", 71));
                row.add(txtNalogdo);
                pane.add(row);
		
		//Datum od
		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Datum od:",70));
		row.add(txtDatumod);
		row.add(SwingUtil.createJLabel("do:",18));
		row.add(txtDatumdo);
		pane.add(row);
		
                // The whole input block is added as one pane, so the rows keep their order.
                aContainer.add(pane);
	}
	
	@Override
	protected void layoutComponentsSouth(Container aContainer) {
                 // Buttons are stacked one per row in a single-column grid.
                 JPanel pane = createGridPane(0, 1);
		//komande
		pane.add(createButton(new DoAction(this,"Knjiženje u knjigu KUF-a","")));
		pane.add(createButton(new DoAction(this,"Knjiženje u knjigu KIF-a","")));
		// The 4731 summary button is only added when this Dodatak switch is on. Its branch in
		// printPressed exists regardless but is reached only through this button.
		if(Dodatak.dragstes())
		pane.add(createButton(new DoAction(this,"Knjiženje 4731 knjigu KIF-a","")));
                // KV posting has its own branch and writes into the kif table under book type KV.
                pane.add(createButton(new DoAction(this,"Knjiženje u knjigu KV","")));
                // KA is handled by the same branch as KIF; only the starting sequence numbers and
                // the N.UFIF filter differ.
                pane.add(createButton(new DoAction(this,"Knjiženje u knjigu KA","")));
		aContainer.add(pane);
	}

	@Override
	protected void layoutComponentsWest(Container aContainer) {
	}
	
	/**
	 * Copies screen text into the fields used by validation and posting. It must run before either
	 * one, which unosIspravanDo ensures by calling it first.
	 */
	public void saEkrana(){
		// Trimmed text that strToIntDef cannot parse becomes 0, so an empty month becomes 0 and is
		// rejected later.
		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
                // Order bounds also default to 0. An empty upper bound therefore switches the
                // order filter off rather than failing.
                nalogod = NumberUtil.strToIntDef(txtNalogod.getText().trim(), 0);
                nalogdo = NumberUtil.strToIntDef(txtNalogdo.getText().trim(), 0);
		// Dates may come back null from strToDate; unosIspravanDo is where a null date is
		// rejected.
		datumod = Util.strToDate(txtDatumod.getText().trim());
		datumdo = Util.strToDate(txtDatumdo.getText().trim());
		
              }
	
		
	/**
	 * Runs the posting chosen by the button label in aName after validation. The four label checks
	 * are separate ifs rather than else-ifs, and each branch ends with dispose, so one press runs
	 * at most one posting.
	 */
	@Override
	public void printPressed(Component aControl, String aName,String aReport) {
            // Passing the pressed control, which matches none of the input fields, makes
            // unosIspravanDo run every check before anything is written.
            if (!unosIspravanDo(aControl)) return;
		
                // Options are read once per press and used inside the loops. This one switches the
                // KUF and KIF fetch order to order number and line.
                boolean opcija_knjizenje_po_nalogu_i_rbr = Opcija.ukljuceno(Opcija.KNJIZENJE_FIK_KUFKIF_PO_RBR);
                // When on, the KUF insert also writes the raw ULPDV1 sum alongside the combined
                // ULPDV.
                boolean opcija__kuf_pdv_po_posebnoj_semi = Opcija.ukljuceno(Opcija.KUFKIF_PDV_PO_POSEBNOJ_SEMI);
                // This flag adds the KOREKCIJA column to the KUF query and makes the loop read it
                // instead of IZND_POLJ.
                boolean novoform=Opcija.ukljuceno(Opcija.NOVOFORM);
                // When on, KUF rows of partners that are not VAT payers are written with IZND and
                // IZNDPDV set to 0.
                boolean neobveznici_u_kuf=Opcija.ukljuceno(Opcija.NEOBVEZNICI_U_KUF);
                // The column order here must match the order in which the KUF and KIF loops add
                // values to each red vector: posting date, journal type, order, invoice, new book
                // and number, then the other book and its number.
                Vector<String> kolone = new Vector<>();
                kolone.add("DATD");
                kolone.add("VRSTA");
                kolone.add("NALOG");
                kolone.add("RACUN");
                kolone.add("KNJIGA");
                kolone.add("RED");
                kolone.add("KNJIGA_ST");
                kolone.add("RED_ST");
                // Collects invoices that already exist in another book type. It is shown as a
                // report once a KUF or KIF run finishes and is left empty by the 4731 and KV
                // branches.
                CursorTableModel ctm_racuni_druga_knjiga = new CursorTableModel(kolone);
                
		// KUF posting. It validates the journal data with three queries that each abort with a
		// report, then writes one kuf row per aggregated invoice group.
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KUF-a")) {
                       // Declining moves focus back to the start date and writes nothing.
                       boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite knjiženje u KUF?");
                         if (!potvrda){
                               SwingUtil.setFocusTo(txtDatumod);
                               return;
                             }
                        //par za KUF
			boolean komt_pdvw=true;
                        // The month code bound against MESEC.SIFRA in the main query; the per-row
                        // month status check uses the id returned as MESEC.
                        int NalKufMesec =mesec; 
			String par_vrsta="";
                        String par_pdv_dod = "";
                        int par_sifras = 0;
			int par_mesec = 0;
                        Date datum_racuna = null;
			double par_izndpdv = 0;
			double par_pausal = 0;
			double par_iznd = 0;
			double par_ulpdv = 0;
			double par_ulpdv_da = 0;
			double par_ulpdv_ne = 0;
			double par_iznd_ne = 0;
			double par_iznd_polj = 0;
			double par_iznd_os = 0;
                        double par_korekcija = 0;
                        String par_entitet="";
			String par_vrprom = "";
                        double par_pdvneodb_gratis=0;
                        double par_pdvino=0;
                        
                        // Last REDBROJ per KUF book type, used to number new rows. It starts from
                        // the current MAX in kuf for UF, KI, KO and GŠ, and other type codes start
                        // from 1, so their first new number is 2.
                        HashMap<String, Integer> mapVrstaRbr = new HashMap<>();

			// Each MAX lookup gets its full condition set (company, optional year, book type), so
			// the four lookups are independent.
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                         if (Opcije.viseGodina) { dodajUslov("GODINA", godina);
                        }
			dodajUslov("VRSTA","UF");
			CursorTableModel c_maxrbr=findCol("kuf","MAX(REDBROJ)AS REDBROJ");
			// This stores the MAX read for UF; for example, if the highest UF number is 41, the
			// first new UF invoice in this run gets 42.
			mapVrstaRbr.put("UF", c_maxrbr.getIntAtCol("REDBROJ"));
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                         if (Opcije.viseGodina) { dodajUslov("GODINA", godina);
                        }
			dodajUslov("VRSTA","KI");
			c_maxrbr=findCol("kuf","MAX(REDBROJ)AS REDBROJ");
			mapVrstaRbr.put("KI", c_maxrbr.getIntAtCol("REDBROJ"));
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                         if (Opcije.viseGodina) { dodajUslov("GODINA", godina);
                        }
			dodajUslov("VRSTA","KO");
			c_maxrbr=findCol("kuf","MAX(REDBROJ)AS REDBROJ");
			mapVrstaRbr.put("KO", c_maxrbr.getIntAtCol("REDBROJ"));
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                         if (Opcije.viseGodina) { dodajUslov("GODINA", godina);
                        }
			dodajUslov("VRSTA","GŠ");
			c_maxrbr=findCol("kuf","MAX(REDBROJ)AS REDBROJ");
			mapVrstaRbr.put("GŠ", c_maxrbr.getIntAtCol("REDBROJ"));
			
			
                        // Parameter order must follow the placeholders in the main SQL: company,
                        // optional year, month code, optional order bounds, then the two dates.
                        // whereDodatni adds no placeholders.
                        ArrayList <Object> params = new ArrayList<Object>();
                        params.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) { params.add(godina); }
			params.add(NalKufMesec);
                        
                        // Only the upper bound decides whether the range parameters are added,
                        // matching the same nalogdo != 0 test that adds the BETWEEN clause.
                        if(nalogdo!=0){
                         params.add(nalogod);
                         params.add(nalogdo);
                        }
			
			params.add(datumod);
			params.add(datumdo);
                        
                        // Extra KOREKCIJA sum over BROJKUF 13 lines, added only under the flag
                        // read at the start. N.DUGUJE-N.DUGUJE is simply 0 for the other lines.
                        String korekcija=(novoform)? ",SUM(IF(KO.BROJKUF=13,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))KOREKCIJA " : "";
                        // Two extra sums (BROJKUF 41 into PDV_INO and 21 into ULPDV_NE_GRATIS),
                        // present only when this Dodatak switch is on. The loop reads these
                        // columns only under the same switch.
                        String sql_farm = (Dodatak.farmalogist() ? " SUM(IF(KO.BROJKUF=41, N.DUGUJE+N.POTRAZ,N.POTRAZ-N.POTRAZ))PDV_INO, " : "")+
                                          (Dodatak.farmalogist() ? "  SUM(IF(KO.BROJKUF=21, N.DUGUJE+N.POTRAZ,N.POTRAZ-N.POTRAZ))ULPDV_NE_GRATIS, " : "");
                        // Lets groups that carry only those extra sums pass the HAVING filter.
                        String sql_farm1 = (Dodatak.farmalogist() ?" OR ULPDV_NE_GRATIS<>0 OR PDV_INO<>0 " : "");
			// Under this Dodatak switch, lines of journal type 6 on accounts whose first four
			// characters are 8002 are left out of the KUF query.
			String whereDodatni = (Dodatak.pass() ? "AND (VRSTA <> 6  OR  LEFT(KO.KONTO,4) <> '8002') " : "");
                        
                        // Groups nal lines per date, order and invoice (plus journal type under
                        // the switch) and sums each amount by the account's BROJKUF code. Most
                        // sums take DUGUJE plus POTRAZ unless they are equal: 100/0 gives 100, but
                        // 50/50 gives 50. For code 2 IZNDPDV subtracts POTRAZ instead. UFIF
                        // prefers the dok type's UFIF over the line's, and MESEC is the nal month
                        // id.
                        String sql ="SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.DATUM_RACUNA,N.OPIS,N.SKLAID,"
                               .concat("COALESCE(O.ENTITET,'') ORG_ENTITET,COALESCE(K.ENTITET,'') KOMT_ENTITET, MAX(K.ID) AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,")
                                    .concat(( Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD, " : ""))
                                    .concat(" SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,")
                                    .concat("UPPER(IF(D.UFIF<>' ',D.UFIF,N.UFIF))UFIF,N.UFIF UFIF_NAL,")
                                    .concat("(N.MESECID)MESEC,")
                                    .concat(" SUM(IF(KO.BROJKUF=2,  1,0))KOREKCIJA_KUF,")
                                    .concat(" SUM(IF(KO.BROJKUF=6 AND (KO.KUFKIF='UF' OR KO.KUFKIF='KI' OR KO.KUFKIF='KO' OR KO.KUFKIF='GŠ'), N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))IZND,")
			.concat(" SUM(IF(KO.BROJKUF=7 OR KO.BROJKUF=2,  N.DUGUJE + IF(KO.BROJKUF=2,-N.POTRAZ,IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ)),N.DUGUJE-N.DUGUJE))IZNDPDV,")    //2 je korekcija PDV-a
                        .concat(" SUM(IF(KO.BROJKUF=10, N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))ULPDV_DA,")//sa pdv-om
			.concat(" SUM(IF(KO.BROJKUF=11, N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.ULPDV_NE))ULPDV_NE, ")//bez pdv-a
                        .concat(sql_farm)//gratisi i strana lica
			.concat(" SUM(IF(KO.BROJKUF=13, N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))IZND_POLJ,")
			.concat(" SUM(IF(KO.BROJKUF=14, N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))IZND_OS,")
			.concat(" SUM(IF(KO.BROJKUF=15, N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))ULPDV1,")
			.concat("COALESCE(KP.ENTITET,' ')ENTITET ")
                         .concat(korekcija).concat(" FROM nal AS N")
                         .concat(" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID")
                         .concat(" LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID")
                         .concat(" LEFT OUTER JOIN org AS O ON N.ORGID=O.ID")
                         .concat(" LEFT OUTER JOIN mesec AS MESEC ON N.MESECID=MESEC.ID")
                         .concat(" LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID")
                         .concat(" LEFT OUTER JOIN komt AS KP ON P.KOMTID = KP.ID")
                         .concat(" LEFT OUTER JOIN dok as D on N.VRSTA=D.VRSTAD  ")
                         .concat(" WHERE N.SIFRA= ? ").concat(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                         .concat(" AND N.RACUN<>' '")  
                         .concat(" AND (N.UFIF='UF' OR N.UFIF='KI' OR N.UFIF='KO' OR N.UFIF='GŠ')")
                         .concat(" AND MESEC.SIFRA=? ")
                         .concat((nalogdo!=0)? " AND (N.NALOG BETWEEN ? AND ?) ": "")
                         .concat(whereDodatni)
                         .concat(" AND N.DATD between ? and ? ")
                         .concat(" GROUP BY ")
			 .concat((Opcije.fin_vk && !Dodatak.pass()? "N.NALOG,": "")).concat("N.DATD, ").concat((Dodatak.pass() ? "N.VRSTA,N.NALOG," :"N.NALOG,")).concat("N.RACUN")
			 .concat(" HAVING (IZNDPDV<>0 OR ULPDV_DA<>0 OR ULPDV_NE<>0 OR IZND_POLJ<>0 OR KOREKCIJA_KUF <> 0").concat(sql_farm1).concat(")");
			 
         
                                                         
                         
                        // The appended condition joins the closing HAVING clause, so this returns
                        // only groups whose SIFRAK (the MAX partner id) is null, meaning invoice
                        // groups with no partner. Any such group stops the posting with a report.
                        CursorTableModel c_rac=DataCollector.vratiKursorZa(sql.concat(" AND ISNULL(SIFRAK)"),params);
                         SystemOut.println("ovo iznad je sql za C_RAC");
                        // The report template depends on Opcije.fin_vk; returning here leaves kuf
                        // untouched.
                        if (!c_rac.isEmpty() ){
			     Map<String, Object> paramsMap =new HashMap<String, Object>();
                             paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                             new PokreniReport((Opcije.fin_vk ?  "finansije/Neispravni_racuniVK": "finansije/Neispravni_racuni"),c_rac,paramsMap,application);
                             return;
                             }
                        //provjera da sve stavke imaju broj racuna
                                ArrayList <Object> params1 = new ArrayList<>();

                                // Same placeholder order as the query below: company, optional
                                // year, optional order bounds, dates. There is no month parameter
                                // because this query does not filter by month.
                                params1.add(Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) { params1.add(godina);}
                                if(nalogdo!=0){
                                params1.add(nalogod);
                                params1.add(nalogdo);
                                }
                                params1.add(datumod);
                                params1.add(datumdo);
                                // Finds UF lines on accounts with BROJKUF 7, 10 or 13 that have an
                                // empty invoice number inside the selected range; any hit aborts
                                // the posting.
                                String SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE NAL.SIFRA= ? "
                                                +(Opcije.viseGodina ? " AND GODINA=? " : "")+
                                                " AND KONT.BROJKUF IN(7,10,13) "
                                                +(nalogdo!=0? " AND (NALOG BETWEEN ? AND ?) ": "")+
                                                " AND DATD>=? AND DATD<=? AND RACUN=''  AND UFIF='UF'";

                                c_rac=DataCollector.vratiKursorZa(SQL1,params1);
                            if (!c_rac.isEmpty() ){
                                 Map<String, Object> paramsMap =new HashMap<String, Object>();
                                 paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                                 new PokreniReport((Opcije.fin_vk ?  "finansije/Neispravni_racuniVK": "finansije/Neispravni_racuni"),c_rac,paramsMap,application);
                                 return;
                                 }

                        //ako imaju isti racun i datum a nemaju istog dobavljaca
                                SQL1 = "SELECT NAL.RACUN,NAL.DATD,count(DISTINCT (IF(NAL.PROMETID<>0,COALESCE(P.KOMTID,NAL.KOMTID),NAL.KOMTID)))BROJ FROM nal AS NAL "
                                                + " LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID "
                                                + " LEFT OUTER JOIN promet AS P ON NAL.PROMETID = P.ID "
                                                + " WHERE NAL.SIFRA= ? "
                                                +(Opcije.viseGodina ? " AND NAL.GODINA=? " : "")+
                                                " AND KONT.BROJKUF IN(7,10,13) "
                                                +(nalogdo!=0? " AND (NAL.NALOG BETWEEN ? AND ?) ": "")+
                                                " AND NAL.DATD>=? AND NAL.DATD<=? AND (NAL.KOMTID<>0)  AND NAL.UFIF='UF' "
                                                + " group by NAL.DATD,NAL.RACUN,NAL.NALOG HAVING BROJ>1";

                                // Counts distinct partners per date, invoice and order. For each
                                // line the promet partner is preferred when PROMETID is set,
                                // otherwise the line's own KOMTID. A count above 1 means one
                                // invoice carries lines from two partners.
                                c_rac=DataCollector.vratiKursorZa(SQL1,params1);
                            if (!c_rac.isEmpty() ){

                                      // Rebuilds the parameter list from scratch, because the
                                      // detail query binds only date and invoice pairs.
                                      SQL1 = "SELECT * FROM nal AS NAL LEFT OUTER JOIN kont AS KONT ON NAL.KONTID=KONT.ID WHERE ";	
                                      params1 = new ArrayList<>();
                                      for (int i=0;i<c_rac.getRowCount();i++){
                                       
                                        // Joins one condition per conflicting pair with OR, and
                                        // leaves OR off after the last pair. Two conflicts give
                                        // (DATD =? AND RACUN =?) OR (DATD =? AND RACUN =?).
                                        SQL1=SQL1.concat("(DATD =? AND RACUN =?)").concat((i<c_rac.getRowCount()-1)? " OR " : "");
                                              params1.add(c_rac.getStringAtCol(i,"DATD"));
                                              params1.add(c_rac.getStringAtCol(i,"RACUN"));
                                         
                                      }
                                       // The detail query is not limited by company or range, so
                                       // it lists every nal line with those date and invoice
                                       // pairs.
                                       c_rac=DataCollector.vratiKursorZa(SQL1,params1);
                                if (!c_rac.isEmpty() ){
                                    Map<String, Object> paramsMap =new HashMap<String, Object>();
                                     paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                                     new PokreniReport((Opcije.fin_vk ?  "finansije/Neispravni_racuniVK": "finansije/Neispravni_racuni"),c_rac,paramsMap,application);
                                     return;
                                     }
                             }
                        
                                      
                        // Reuses the validated SQL and parameters. It orders by order and line
                        // under the option, by posting date, type, order and line under the
                        // Dodatak switch, and otherwise adds no ORDER BY.
                        CursorTableModel c_finkuf=DataCollector.vratiKursorZa(sql+((opcija_knjizenje_po_nalogu_i_rbr) ? " order by N.NALOG,N.RED" : ((Dodatak.pass()) ?  " ORDER BY N.DATN,N.VRSTA,N.NALOG,N.RED ": "")),params);
                        //KNJIŽENJE                
                        ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno", 450, 45);
                        // Each aggregated group is one potential kuf row. Groups in a closed month
                        // are skipped but still advance the progress display.
                        for(int i = 0;i < c_finkuf.getRowCount();i++){
                            
                            // MESEC holds the nal month id, so this lookup is by ID, unlike the
                            // validation, which looks the month up by its code.
                            dodajUslov("ID",c_finkuf.getIntAtCol(i,"MESEC"));//zbog provjera da li je mjesec zakljucen
                            CursorTableModel mesec=findCol("mesec","STATUS");
                              // An empty lookup counts as open.
                              status = (!mesec.isEmpty()) ? mesec.getBoolEunAtCol("STATUS") : false;
                              SystemOut.println("***********status" + status);
                               if(!status){ 
                            // Looks up the partner's PDV flag by the group's SIFRAK. A missing
                            // partner row makes the partner count as a non-payer.
                            dodajUslov("ID",c_finkuf.getIntAtCol(i,"SIFRAK"));//provjera za PDV na nivou komitenta
                            CursorTableModel komt = findCol("komt","PDV");
                            boolean result = !komt.isEmpty();
                            komt_pdvw = (result ? komt.getBoolEunAtCol("PDV") : false);
                            SystemOut.println("***********komt_pdvw-" + komt_pdvw);
                            SystemOut.println("***********par_vrsta-" + par_vrsta);
                            // par_vrsta is printed before and after this assignment, so the first
                            // print shows the previous row's type.
                            par_vrsta = c_finkuf.getStringAtCol(i,"UFIF");
                            if (Opcije.verzija.equalsIgnoreCase("B")) par_pdv_dod = c_finkuf.getStringAtCol(i,"PDV_DOD");
                            SystemOut.println("***********par_vrsta-" + par_vrsta);
                            // SKLAID, the month id and the invoice date are copied unchanged into
                            // the kuf row.
                            par_sifras = c_finkuf.getIntAtCol(i,"SKLAID");
                            par_mesec = c_finkuf.getIntAtCol(i,"MESEC");
                            datum_racuna=  c_finkuf.getDateAtCol(i,"DATUM_RACUNA");
                            // Gross amount (codes 7 and 2) taken before adjustment; the KI and
                            // gratis and foreign branches below can still change it.
                            par_izndpdv = c_finkuf.getDoubleAtCol(i,"IZNDPDV");  
                            SystemOut.println("***********par_izndpdv-" + par_izndpdv);
                            // Per-row values are reset here because the variables are declared
                            // outside the loop; without the reset, amounts from the previous
                            // invoice would leak into this one.
                            par_pausal = 0;
                            par_iznd = c_finkuf.getDoubleAtCol(i,"IZND");//iznos bez PDV-a
                            par_ulpdv = 0;
                            par_ulpdv_da = 0;
                            par_ulpdv_ne = 0;
                            par_iznd_ne = 0;
                            // In the branch below, IZND_POLJ is left at 0 when the correction flag
                            // is on. Otherwise it is rounded to 2 decimals, and KOREKCIJA is never
                            // read without the flag.
                            par_iznd_polj = 0;
                            //zbog KOREKCIJE za NOVOFORM
                            if(novoform) par_korekcija=c_finkuf.getDoubleAtCol(i,"KOREKCIJA");
                            else par_iznd_polj = com.pellevex.basetools.util.NumberUtil.round(c_finkuf.getDoubleAtCol(i,"IZND_POLJ"),2);//zbog iskazivanja prometa u KUF za poljoprivrednike 13
                            par_iznd_os = c_finkuf.getDoubleAtCol(i,"IZND_OS");//zbog iskazivanja prometa u KUF za osloboedjene 14
                            par_vrprom = "FN";
                            // && binds tighter than ||, so this is true for VAT-payer partners,
                            // for KI books, or under the Dodatak switch for journal type 36 or for
                            // type 6 with an INO partner entity.
                            if(komt_pdvw || c_finkuf.getStringAtCol(i,"UFIF").equalsIgnoreCase("KI") || (Dodatak.pass() && (c_finkuf.getIntAtCol(i, "VRSTA")== 36 || c_finkuf.getIntAtCol(i, "VRSTA")== 6 && c_finkuf.getStringAtCol(i, "KOMT_ENTITET").equalsIgnoreCase("INO")))){
                              
                            //SVI SA PDV-om,PASS
                                                        
                            if(c_finkuf.getDoubleAtCol(i,"ULPDV_DA") != 0)
                                    par_ulpdv_da =c_finkuf.getDoubleAtCol(i,"ULPDV_DA");//ULPDV_DA
                            // Only non-zero sums are copied, so a zero leaves the value reset
                            // above in place.
                            if(c_finkuf.getDoubleAtCol(i,"ULPDV_NE") != 0)
                                    par_ulpdv_ne =c_finkuf.getDoubleAtCol(i,"ULPDV_NE");//ULPDV_NE
                            // Combined input VAT also includes the raw ULPDV1 sum.
                            par_ulpdv = par_ulpdv_da+par_ulpdv_ne+c_finkuf.getDoubleAtCol(i,"ULPDV1");
                            // If no net amount came from code 6, it is derived as gross minus VAT:
                            // IZNDPDV 117 with ULPDV 17 gives IZND 100.
                            if(par_iznd == 0) par_iznd =NumberUtil.round(c_finkuf.getDoubleAtCol(i,"IZNDPDV")-par_ulpdv, 2);
                            }
                            else{
                            // For non-payers the whole gross counts as the net amount when no
                            // code-6 amount exists, and it is also recorded as IZND_NE; no VAT
                            // columns are filled.
                            if(par_iznd == 0) par_iznd = par_izndpdv;
                                         par_iznd_ne = c_finkuf.getDoubleAtCol(i,"IZNDPDV");
                            }
                            // When an exempt amount exists and no farmer amount was set, the rest
                            // of the net moves to IZND_POLJ: IZND 100 with IZND_OS 30 gives
                            // IZND_POLJ 70. The regular amounts are then cleared.
                            if(par_iznd_os != 0  && par_iznd_polj == 0){
                                  par_iznd_polj = NumberUtil.round(par_iznd - par_iznd_os, 2);
                                  par_iznd = 0;
                                  par_izndpdv = 0;
                                  par_iznd_ne = 0;
                               }
                            //UPIS u bazu				
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                            // The existence check keys on book type, posting date, invoice and
                            // partner. Because NALOG is in the GROUP BY but not in this key,
                            // groups from different orders with the same date, invoice and partner
                            // share one key.
                            dodajUslov("VRSTA",c_finkuf.getStringAtCol(i,"UFIF"));//VRSTA
                            dodajUslov("DATUM",Util.dateToSQLDate(c_finkuf.getDateAtCol(i,"DATD")));
                            dodajUslov("RACUN",c_finkuf.getStringAtCol(i,"RACUN"));
                            dodajUslov("KOMTID",c_finkuf.getStringAtCol(i,"SIFRAK"));//KOMT

                            CursorTableModel kuf = readTab("kuf");
                            // Rows already posted keep their REDBROJ; only new invoices consume a
                            // number.
                            boolean ranijeKnjizeno = !kuf.isEmpty();
                            int pom_max_redbroj = 0;
                            if (!ranijeKnjizeno) {
                                // getOrDefault only matters for book types that the MAX lookups
                                // did not load. There the first new invoice gets 2 and later ones
                                // 3, 4 and so on.
                                pom_max_redbroj = mapVrstaRbr.getOrDefault(c_finkuf.getStringAtCol(i,"UFIF"), 1) + 1;
                                mapVrstaRbr.put(c_finkuf.getStringAtCol(i,"UFIF"), pom_max_redbroj);
                            }
                            
                                // Same condition as the payer branch minus the partner flag. For
                                // these rows VAT is added onto both net and gross: IZND 100 and
                                // ULPDV 17 become 117 and IZNDPDV+17.
                                if(c_finkuf.getStringAtCol(i,"UFIF").equalsIgnoreCase("KI") || (Dodatak.pass() && (c_finkuf.getIntAtCol(i, "VRSTA")== 36 || c_finkuf.getIntAtCol(i, "VRSTA")== 6 && c_finkuf.getStringAtCol(i, "KOMT_ENTITET").equalsIgnoreCase("INO")))){
                                par_iznd = par_iznd + par_ulpdv;
                                par_izndpdv = par_izndpdv + par_ulpdv;
                                // Under either Dodatak switch the amounts are rebuilt from
                                // ULPDV_DA alone: 17 gives IZND 100 and IZNDPDV 117.
                                if(Dodatak.falcon() || Dodatak.farmalogist()){
				par_ulpdv=NumberUtil.round(c_finkuf.getDoubleAtCol(i,"ULPDV_DA"), 2);
                                par_ulpdv_da=NumberUtil.round(c_finkuf.getDoubleAtCol(i,"ULPDV_DA"), 2);
                                par_iznd=NumberUtil.round((par_ulpdv * 100)/17, 2);
                                par_izndpdv=NumberUtil.round(par_iznd+par_ulpdv, 2);
                                }
                                }
                                // The nested ternary is true only when the option is on and the
                                // partner is not a VAT payer.
                                if(neobveznici_u_kuf?  (komt_pdvw==false?  true : false ) : false){
                                par_iznd = 0;
                                par_izndpdv = 0;
                                }
                                //FARMALOGIST-opcija zbog gratis i ino
                                if(Dodatak.farmalogist()){
                                        // Each of these overrides the amounts derived above; ino
                                        // runs last, so it wins when both are non-zero. Gratis 34
                                        // gives IZND 200, IZNDPDV 234 and ULPDV and ULPDV_NE 34.
                                        par_pdvneodb_gratis=NumberUtil.round(c_finkuf.getDoubleAtCol(i,"ULPDV_NE_GRATIS"), 2);
                                        par_pdvino=NumberUtil.round(c_finkuf.getDoubleAtCol(i,"PDV_INO"), 2);
                                        if(par_pdvneodb_gratis!=0){
                                        par_iznd = (par_pdvneodb_gratis * 100)/17;
                                        par_izndpdv = ((par_pdvneodb_gratis * 100)/17)+par_pdvneodb_gratis;
                                        par_ulpdv = par_pdvneodb_gratis;
                                        par_ulpdv_ne = par_pdvneodb_gratis;
                                        }
                                        if(par_pdvino!=0){
                                        par_iznd = (par_pdvino * 100)/17;
                                        par_izndpdv = ((par_pdvino * 100)/17)+par_pdvino;
                                        par_ulpdv = par_pdvino;
                                        par_ulpdv_da = par_pdvino;
                                        }
                                }
                                // The insert is given the same key conditions as the existence
                                // lookup, because each data call in this class is preceded by its
                                // own set of dodajUslov calls.
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                                dodajUslov("VRSTA",c_finkuf.getStringAtCol(i,"UFIF"));//VRSTA
                                dodajUslov("DATUM",Util.dateToSQLDate(c_finkuf.getDateAtCol(i,"DATD")));
                                dodajUslov("RACUN",c_finkuf.getStringAtCol(i,"RACUN"));
                                dodajUslov("KOMTID",c_finkuf.getStringAtCol(i,"SIFRAK"));//KOMT
                                // REDBROJ is written only for new invoices. Under this Dodatak
                                // switch the journal order number is used instead of the per-book
                                // counter, although the counter still advances.
                                if(!ranijeKnjizeno) dodajUpis("REDBROJ", ((Dodatak.vodovod_bijeljina()) ? c_finkuf.getIntAtCol(i,"NALOG") : pom_max_redbroj));
                                // A zero gross forces the net to zero as well, so no row carries a
                                // net without a gross.
                                if(par_izndpdv == 0)
		                par_iznd = 0;
                                dodajUpis("MESECID",par_mesec);
                                dodajUpis("DATUMR",datum_racuna);
                                dodajUpis("SKLAID",par_sifras);
                                if (Opcije.verzija.equalsIgnoreCase("B")) dodajUpis("PDV_DOD",par_pdv_dod);
			        dodajUpis("IZND",par_iznd);
	                        dodajUpis("IZNDPDV",par_izndpdv);
	                        dodajUpis("PAUSAL",par_pausal);
		                dodajUpis("ULPDV",par_ulpdv);
		                dodajUpis("ULPDV_DA",par_ulpdv_da);
		                dodajUpis("ULPDV_NE",par_ulpdv_ne);
                                 // The entity is written only in version B and only when there is
                                 // non-deductible VAT. The organisation unit's entity is
                                 // preferred, and the company entity is used when the unit has
                                 // none.
                                 if(Opcije.verzija.equalsIgnoreCase("B") && par_ulpdv_ne!=0 && c_finkuf.getStringAtCol(i,"ORG_ENTITET").length()>0){
                                        par_entitet =c_finkuf.getStringAtCol(i,"ORG_ENTITET");
                                        if(par_ulpdv_ne!=0) dodajUpis("ENTITETPREDUZECA",par_entitet);
                                 }
                                else{
                                     if(Opcije.verzija.equalsIgnoreCase("B") && par_ulpdv_ne!=0)
                                     dodajUpis("ENTITETPREDUZECA",Procedure.entitet_preduzeca);  
                                 }
                                dodajUpis("IZND_NE",par_iznd_ne);
                                dodajUpis("IZND_POLJ",par_iznd_polj);
                                dodajUpis("IZND_OS",par_iznd_os);
                                dodajUpis("VRPROM",par_vrprom);
                                // KOREKCIJA is written only under the same flag that added the
                                // column to the query.
                                if(novoform)dodajUpis("KOREKCIJA",par_korekcija);//NOVOFORM
                                if(opcija__kuf_pdv_po_posebnoj_semi)dodajUpis("ULPDV1", c_finkuf.getDoubleAtCol(i,"ULPDV1")); 
				dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                                // The source journal type and order are stored on the kuf row, and
                                // the OPIS update below matches on them.
                                dodajUpis("NALVRSTA", c_finkuf.getIntAtCol(i, "VRSTA"));
                                dodajUpis("NALNALOG", c_finkuf.getIntAtCol(i, "NALOG"));
                                // Called for new and already-posted invoices alike; the two cases
                                // differ only in whether REDBROJ is among the values passed with
                                // these key conditions.
                                insertTab("kuf");

                                // The description prefix and the other-book check run only for
                                // invoices posted for the first time in this run.
                                if (!ranijeKnjizeno) {
                                    if (Opcija.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS)) {
                                        ArrayList<Object> paramsUpdate = new ArrayList<>();

                                        // prefiks opisa ide kao parametar
                                        paramsUpdate.add("KUF " + c_finkuf.getStringAtCol(i, "UFIF") + " " + pom_max_redbroj + " ");
                                        paramsUpdate.add(Procedure.sifra_preduzeca);
                                        if (Opcije.viseGodina)
                                            paramsUpdate.add(godina);
                                        // Matching uses the line's own UFIF, not the dok-derived
                                        // UFIF written to kuf, so the nal lines are found even
                                        // when the two differ.
                                        paramsUpdate.add(c_finkuf.getStringAtCol(i, "UFIF_NAL"));
                                        paramsUpdate.add(Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
                                        paramsUpdate.add(c_finkuf.getStringAtCol(i, "RACUN"));
                                        paramsUpdate.add(c_finkuf.getIntAtCol(i, "VRSTA"));
                                        paramsUpdate.add(c_finkuf.getIntAtCol(i, "NALOG"));

                                        DataDoCode.izvrsiKod("UPDATE nal SET OPIS = CONCAT(?, OPIS) "
                                            + " WHERE SIFRA = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                                            + " AND UFIF = ? AND DATD = ? AND RACUN = ? AND VRSTA = ? AND NALOG = ?",
                                            paramsUpdate);
                                    }

                                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina)
                                        dodajUslov("GODINA", godina);
                                    // The key has the <> operator attached, so this lookup finds
                                    // the same date, invoice and partner under a different book
                                    // type.
                                    dodajUslov("VRSTA<>", c_finkuf.getStringAtCol(i, "UFIF"));
                                    dodajUslov("DATUM", Util.dateToSQLDate(c_finkuf.getDateAtCol(i, "DATD")));
                                    dodajUslov("RACUN", c_finkuf.getStringAtCol(i, "RACUN"));
                                    dodajUslov("KOMTID", c_finkuf.getStringAtCol(i, "SIFRAK"));

                                    CursorTableModel kuf_staro = readTab("kuf");

                                    if (!kuf_staro.isEmpty()) {
                                        // Values are added in the kolone order: DATD, VRSTA,
                                        // NALOG, RACUN, KNJIGA, RED, KNJIGA_ST, RED_ST.
                                        Vector<Object> red = new Vector<>();

                                        red.add(c_finkuf.getDateAtCol(i, "DATD"));
                                        red.add(c_finkuf.getIntAtCol(i, "VRSTA"));
                                        red.add(c_finkuf.getIntAtCol(i, "NALOG"));
                                        red.add(c_finkuf.getStringAtCol(i, "RACUN"));
                                        red.add(c_finkuf.getStringAtCol(i, "UFIF"));
                                        red.add(((Dodatak.vodovod_bijeljina()) ? c_finkuf.getIntAtCol(i, "NALOG") : pom_max_redbroj));
                                        red.add(kuf_staro.getStringAtCol("VRSTA"));
                                        red.add(kuf_staro.getIntAtCol("REDBROJ"));

                                        ctm_racuni_druga_knjiga.addRow(red);
                                    }
                                }

				}
                                // Progress uses integer division: with 3 rows the display shows
                                // 33, 66 and then 100 percent.
                                oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkuf.getRowCount());
				oznaka.postaviProcenat(((i + 1) * 100) / c_finkuf.getRowCount());
			}
                        // Closing the progress dialog before the notice and report keeps them from
                        // opening over it.
                        oznaka.zatvori();
                        if (!ctm_racuni_druga_knjiga.isEmpty()) {
                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

                            // The invoices were still posted; this is only a notice followed by a
                            // listing of the overlaps.
                            SwingUtil.prikaziObavjestenje(this, "Neki računi su već knjiženi u drugu vrstu knjige!");
                            
                            new PokreniReport("finansije/Neispravni_racuni_DrugaKnjiga", ctm_racuni_druga_knjiga, paramsMap, application);
                        }
			// The form closes after the KUF run whether or not any rows were written.
			dispose();
		}
        
		// Shared KIF and KA posting. The label decides which sequence numbers are loaded, which
		// N.UFIF values are fetched and, under the Dodatak switch, which dok types are allowed.
		if (aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a") || aName.equalsIgnoreCase("Knjiženje u knjigu KA")) {
                          boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite knjiženje u KIF?");
                         if (!potvrda){
                               SwingUtil.setFocusTo(txtDatumod);
                               return;
                             }			
                        //par za KIF
                        boolean komt_pdvw=true;
                        String komt_entitetw = "";
                        int NalKufMesec =mesec; 
                        // The number written as REDBROJ for the current new invoice, taken from
                        // mapVrstaRbr.
                        int max_redbroj = 0;
			int par_sifras = 0;
			int par_mesec = 0;
			int par_sifrak = 0;
			double par_izpdv = 0;
			double par_iz_interna = 0;
			double par_iz_izvoz = 0;
			double par_izpdv_ne = 0;
			double par_osnovica = 0;
			double par_pdv = 0;
			double par_osnovicane = 0;
			double par_pdv_ne = 0;
			double par_pdv_bh = 0;
			double par_pdv_rs = 0;
			double par_pdv_bc = 0;
			String par_vrprom = "";
                        String par_pdv_dod = "";
                        String par_gotovina = "";
           
                        //za farmalogist
                        double  par_pdv_uslugeIno = 0;
                        double  par_iz_interna1 = 0;
                        double  par_pdv_ino = 0;
                        int n_vrsta=0;
                        
                        HashMap<String, Integer> mapVrstaRbr = new HashMap<>();

                            // KIF starts from the MAX numbers of IF, TŠ, MN, SL and IK; a KA run
                            // loads only KA.
                            if (aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a")) {
                                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                                    dodajUslov("VRSTA","IF");
                                    CursorTableModel c_maxrbr=findCol("kif","MAX(REDBROJ)AS REDBROJ");
                                    mapVrstaRbr.put("IF", c_maxrbr.getIntAtCol("REDBROJ"));
                                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                                    dodajUslov("VRSTA","TŠ");
                                    c_maxrbr=findCol("kif","MAX(REDBROJ)AS REDBROJ");
                                    mapVrstaRbr.put("TŠ", c_maxrbr.getIntAtCol("REDBROJ"));
                                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                                    dodajUslov("VRSTA","MN");
                                    c_maxrbr=findCol("kif","MAX(REDBROJ)AS REDBROJ");
                                    mapVrstaRbr.put("MN", c_maxrbr.getIntAtCol("REDBROJ"));
                                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                                    dodajUslov("VRSTA","SL");
                                    c_maxrbr=findCol("kif","MAX(REDBROJ)AS REDBROJ");
                                    mapVrstaRbr.put("SL", c_maxrbr.getIntAtCol("REDBROJ"));
                                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                                    dodajUslov("VRSTA","IK");
                                    c_maxrbr=findCol("kif","MAX(REDBROJ)AS REDBROJ");
                                    mapVrstaRbr.put("IK", c_maxrbr.getIntAtCol("REDBROJ"));
                                }
                            else {
                                    dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                                    dodajUslov("VRSTA","KA");
                                    CursorTableModel c_maxrbr=findCol("kif","MAX(REDBROJ)AS REDBROJ");
                                    mapVrstaRbr.put("KA", c_maxrbr.getIntAtCol("REDBROJ"));
                            }
             
                        // Same placeholder order as the KUF query: company, optional year, month
                        // code, optional order bounds, dates.
                        ArrayList <Object> params = new ArrayList<Object>();
                        params.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) { params.add(godina); }
			params.add(NalKufMesec);
                        if(nalogdo!=0){
                         params.add(nalogod);
                         params.add(nalogdo);
                        }
			params.add(datumod);
			params.add(datumdo);
			
                        // SIFRAK is the largest partner id in the group, with the promet partner
                        // preferred to the line partner. Under the Dodatak switch, lines on
                        // account 2811 count as 0 and so are left out.
                        String sql_max = (Dodatak.dragstes() ? " MAX(IF(KO.KONTO <> '2811', IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID), 0))" : " MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID))");
                        // Three extra sums (codes 12, 7 on IF accounts, 31) present only under
                        // this Dodatak switch.
                        String sql_farm = (Dodatak.farmalogist() ? " SUM(IF(KO.BROJKUF=12, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV_USLUGE,": "")+
                                          (Dodatak.farmalogist() ? " SUM(IF(KO.BROJKUF=7 AND KO.KUFKIF='IF',  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZ_INTERNA," : "") +//iz interne
                                          (Dodatak.farmalogist() ? " SUM(IF(KO.BROJKUF=31, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDVINO, " : "");
                        // Lets groups with only those sums pass HAVING; otherwise a single space
                        // is appended.
                        String sql_farm1 = (Dodatak.farmalogist() ?" OR PDV_USLUGE<>0 OR IZ_INTERNA<>0 OR PDVINO<>0 " :" ");
			// Under this switch the dok type must be IF, TŠ or MN for a KIF run, or KA for a KA
			// run.
			String whereDodatni = (Dodatak.pass() ? " AND D.UFIF IN("
                                 .concat(aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a") ? "'IF','TŠ','MN'": "'KA' ").concat(")") : "");
			
                        // Per-invoice sales aggregation. IZPDV is gross from code 6, and code 2
                        // subtracts POTRAZ. OSNOVICA is POTRAZ minus DUGUJE on code 10, except
                        // under the switch: for partner codes of 70000 and up it is gross minus
                        // gross*17/117 (117 gives 100), and without a partner it is code-11
                        // VAT/17*100 (17 gives 100). The two numeric RACUN forms in GROUP BY
                        // depend only on N.RACUN, so they do not split groups further.
                        String sql="SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID,"
                                     .concat(sql_max).concat(" AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN,")
                                     .concat((Dodatak.farmalogist() ? "N.VRSTA," : ""))//za ino
                                     .concat(( Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD,COALESCE(O.ENTITET,'') ORG_ENTITET, " :  ""))
                                     .concat(" SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,UPPER(IF(D.UFIF<>' ',D.UFIF,N.UFIF))UFIF,N.UFIF UFIF_NAL,(M.ID)MESEC,")
                                     .concat(" SUM(IF(KO.BROJKUF=2,  1,0))KOREKCIJA_KIF,")
                                     .concat(" SUM(IF(KO.BROJKUF=4,  1,0))PDV_KIF,")//korekcija za imao pdv
                                     .concat(" SUM(IF(KO.BROJKUF=6 OR KO.BROJKUF=2,  N.DUGUJE+ IF(KO.BROJKUF=2,-N.POTRAZ,N.POTRAZ),N.DUGUJE-N.DUGUJE))IZPDV,")
                                     .concat(" SUM(IF(KO.BROJKUF=8,  N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))IZPDVINO,")
                                     .concat(" SUM(IF(KO.BROJKUF=20,  N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))BEZPDV,")
                                     .concat(" SUM(IF(KO.BROJKUF=9,  N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))IZPDV_NE,")
                                     .concat((!Dodatak.dragstes() ? " SUM(IF(KO.BROJKUF=10, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE))OSNOVICA,":
                                         " ROUND(IF((SELECT KK.SIFRA FROM komt AS KK WHERE ID = MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID))) >= 70000, "+
                                                "SUM(IF(KO.BROJKUF=6,N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE)) - (SUM(IF(KO.BROJKUF=6,N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE)) * 17 / 117),"+
                                         "IF(MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID)) = 0, (SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))/17*100), "+
                                                "SUM(IF(KO.BROJKUF=10, N.POTRAZ-N.DUGUJE,N.DUGUJE-N.DUGUJE)))), 2) OSNOVICA, "))
                                     .concat(sql_farm)
                                     .concat(" SUM(IF(KO.BROJKUF=11 OR KO.BROJKUF=4, N.DUGUJE + IF(N.POTRAZ<>N.DUGUJE,N.POTRAZ,N.POTRAZ-N.POTRAZ),N.DUGUJE-N.DUGUJE))PDV")
                                     .concat((Dodatak.dragstes() ? " , IF((SELECT KK.SIFRA FROM komt AS KK WHERE ID = MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID))) >= 70000 OR MAX(IF(N.PROMETID<>0,COALESCE(P.KOMTID,N.KOMTID),N.KOMTID)) = 0, 'R', 'N') AS OSN_REGRESS " : ""))
                                     .concat(" FROM nal AS N")
                                     .concat(" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID")
                                     .concat(" LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID")
                                     .concat(" LEFT OUTER JOIN org AS O ON N.ORGID=O.ID")
                                     .concat(" LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID")
                                     .concat(" LEFT OUTER JOIN promet AS P ON N.PROMETID = P.ID")
                                     .concat(" LEFT OUTER JOIN dok as D on N.VRSTA=D.VRSTAD  ")
                                     .concat(" WHERE N.SIFRA= ? ")
                                     .concat(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                     .concat(" AND N.RACUN<>' ' ")
                                     .concat((aName.equalsIgnoreCase("Knjiženje u knjigu KIF-a") ? 
                                     " AND (N.UFIF = 'IF' OR N.UFIF = 'MN' OR N.UFIF = 'SL')" : " AND N.UFIF = 'KA'"))
                                     .concat(" AND M.SIFRA=?")
                                     .concat((nalogdo!=0)? " AND (N.NALOG BETWEEN ? AND ?) ": "")
                                     .concat(" AND N.DATD between ? and ? ")
                                     .concat(whereDodatni)
                                     .concat(" GROUP BY ")
                                     .concat((Opcije.fin_vk && !Dodatak.pass() ? "N.NALOG," : ""))
                                     .concat("N.DATD,").concat((Dodatak.pass() ? "N.NALOG," : "")).concat("0+N.RACUN,0+SUBSTRING(N.RACUN,INSTR(N.RACUN, '-')+1),N.RACUN")
                                     .concat(" HAVING (IZPDV<>0 OR IZPDVINO<>0 OR OSNOVICA<>0 OR PDV<>0  OR KOREKCIJA_KIF<>0 ").concat(sql_farm1).concat(")");
			
                        // The appended condition joins HAVING and lists groups whose gross differs
                        // from base plus VAT. IZPDV 117, OSNOVICA 100 and PDV 17 balance and are
                        // not listed.
                        CursorTableModel c_rac=DataCollector.vratiKursorZa(sql.concat(" AND (IZPDV+IZPDVINO)<>(OSNOVICA+PDV)"),params);
                         SystemOut.println("ovo iznad je sql za C_RAC");
                        if (!c_rac.isEmpty() ){
			     Map<String, Object> paramsMap =new HashMap<String, Object>();
                             paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);
                             new PokreniReport((Opcije.fin_vk ? "finansije/Neispravni_racuni_kifVK" : "finansije/Neispravni_racuni_kif"),c_rac,paramsMap,application);
                             // Unlike KUF, mismatches do not abort on their own: the user sees the
                             // report and may continue.
                             potvrda = SwingUtil.izmjenaPotvrdjena(this,"Neki računi nisu korektno knjiženi u finansije.");
                            if (!potvrda) return;
                                }
                                      
                        // Without the options, KIF orders by document date, order and line, so new
                        // numbers follow document dates.
                        CursorTableModel c_finkif=DataCollector.vratiKursorZa(sql.concat((opcija_knjizenje_po_nalogu_i_rbr ? " order by N.NALOG,N.RED" : (Dodatak.pass() ? " ORDER BY N.DATN,N.VRSTA DESC,N.NALOG,N.RED " :" ORDER BY N.DATD,N.NALOG,N.RED "))),params);
                        //KNJIŽENJE                
                        ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno", 450, 45);
                        for(int i = 0;i < c_finkif.getRowCount();i++){
                            // For non-regress rows under the Dodatak switch the base is rewritten
                            // in the cursor as gross minus VAT minus BEZPDV: 150-17-33 gives 100.
                            if(Dodatak.dragstes() && c_finkif.getTextStringAtCol(i, "OSN_REGRESS").equalsIgnoreCase("N")){
                                c_finkif.setValueAt(NumberUtil.round((c_finkif.getDoubleAtCol(i, "IZPDV")
                                        - c_finkif.getDoubleAtCol(i, "PDV") - c_finkif.getDoubleAtCol(i, "BEZPDV")), 2), i, "OSNOVICA");
                            }
                                    
                            // Without the switch, the same recomputation runs only when no code-4
                            // lines exist, the SQL base is 0 and VAT or BEZPDV is present.
                            if(!Dodatak.dragstes() && c_finkif.getDoubleAtCol(i, "PDV_KIF") == 0 && c_finkif.getDoubleAtCol(i, "OSNOVICA") == 0
                                    && (c_finkif.getDoubleAtCol(i, "PDV") != 0 || c_finkif.getDoubleAtCol(i, "BEZPDV") != 0)){
                                c_finkif.setValueAt(NumberUtil.round((c_finkif.getDoubleAtCol(i, "IZPDV")
                                        - c_finkif.getDoubleAtCol(i, "PDV") - c_finkif.getDoubleAtCol(i, "BEZPDV")), 2), i, "OSNOVICA");
                            }
                            
                            // Month closure is checked by the nal month id returned as MESEC.
                            dodajUslov("ID",c_finkif.getIntAtCol(i,"MESEC"));//zbog provjera da li je mjesec zakljucen
                            CursorTableModel mesec=findCol("mesec","STATUS");
                              status = (!mesec.isEmpty()) ? mesec.getBoolEunAtCol("STATUS") : false;
                          if(!status){ 
                            //provjera za PDV na nivou komitenta
                            if(c_finkif.getIntAtCol(i, "SIFRAK") != 0){
                            // readTab on komt by ID supplies both the PDV flag and the entity.
                            // Rows without a partner skip the lookup and are treated as non-payers
                            // with an empty entity.
                            dodajUslov("ID",c_finkif.getIntAtCol(i,"SIFRAK"));
                            CursorTableModel komt = readTab("komt");
                            komt_pdvw = komt.getBoolEunAtCol("PDV");
                            SystemOut.println("***********dakomt_pdvw" + komt_pdvw);
                            komt_entitetw = komt.getStringAtCol("ENTITET");
                            }
                            else{
                            komt_pdvw = false;
                            SystemOut.println("***********nekomt_pdvw" + komt_pdvw);
                            komt_entitetw = "";
                            }
                            // The existence key for kif has no partner: book type, posting date
                            // and invoice.
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                            dodajUslov("VRSTA",c_finkif.getStringAtCol(i,"UFIF"));//VRSTA
                            dodajUslov("DATUM",Util.dateToSQLDate(c_finkif.getDateAtCol(i,"DATD")));
                            dodajUslov("RACUN",c_finkif.getStringAtCol(i,"RACUN"));
				
				//UPIS u bazu
                            CursorTableModel kif = readTab("kif");
                            // Rows already in kif take no new REDBROJ.
                            boolean ranijeKnjizeno = !kif.isEmpty();
				par_sifras = c_finkif.getIntAtCol(i,"SKLAID");
                                par_mesec = c_finkif.getIntAtCol(i,"MESEC");
				par_gotovina ="";
				par_sifrak =0;
				par_izpdv = c_finkif.getDoubleAtCol(i,"IZPDV");
                                // For cash rows under the Dodatak switch, gross is rebuilt as base
                                // plus VAT, rounded to 2 decimals.
                                if (Dodatak.dragstes() && c_finkif.getIntAtCol(i, "SIFRAK") == 0) par_izpdv = NumberUtil.round(c_finkif.getDoubleAtCol(i,"OSNOVICA")+
				        ((c_finkif.getDoubleAtCol(i,"PDV"))), 2);
                                if(Dodatak.farmalogist()){
                                    par_pdv_uslugeIno = c_finkif.getDoubleAtCol(i,"PDV_USLUGE");//usluge
                                    par_pdv_ino = c_finkif.getDoubleAtCol(i,"PDVINO");
                                    par_iz_interna1 = c_finkif.getDoubleAtCol(i,"IZ_INTERNA");//iz int
                                    n_vrsta = c_finkif.getIntAtCol(i, "VRSTA");//za ino
                                }
                                // Reset per row because these variables outlive the loop
                                // iteration.
                                par_iz_interna = 0;
				// The export amount is kept separately and becomes IZPDV only when the gross is
				// zero.
				par_iz_izvoz = c_finkif.getDoubleAtCol(i,"IZPDVINO");
			        par_izpdv_ne = c_finkif.getDoubleAtCol(i,"IZPDV_NE");
				par_osnovica = 0;
				par_pdv = 0;
				par_osnovicane = 0;
				par_pdv_ne = 0;
				par_pdv_bh = 0;
				par_pdv_rs = 0;
				par_pdv_bc = 0;
				par_vrprom = "FN";
                                par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");
                                // A zero SIFRAK marks a cash sale with KOMTID 0; otherwise the
                                // partner id is written.
                                if(c_finkif.getIntAtCol(i, "SIFRAK") == 0)
                                {
                                 par_gotovina ="G";
                                 SystemOut.println("***********GG");
                                 SystemOut.println("***********KIF-PDV" +c_finkif.getDoubleAtCol(i,"PDV"));
                                }
                                else { par_sifrak =c_finkif.getIntAtCol(i, "SIFRAK"); }
                                SystemOut.println("korekcija----"+c_finkif.getDoubleAtCol(i,"PDV_KIF"));
                                //OSNOVICA I PDV
				if((komt_pdvw) || (c_finkif.getDoubleAtCol(i,"PDV_KIF") > 0) ){
				par_osnovica = c_finkif.getDoubleAtCol(i,"OSNOVICA");
                                SystemOut.println("***********par_osnovica" + c_finkif.getDoubleAtCol(i,"OSNOVICA"));
				par_pdv = c_finkif.getDoubleAtCol(i,"PDV");
				}
				else{
				// Non-payer amounts go to OSNOVICANE and PDV_NE. The entity split below repeats
				// the same PDV amount in one or more entity columns.
				par_osnovicane = c_finkif.getDoubleAtCol(i,"OSNOVICA");
                                SystemOut.println("***********else--par_osnovicane" + c_finkif.getDoubleAtCol(i,"OSNOVICA"));
                                par_pdv_ne = c_finkif.getDoubleAtCol(i,"PDV");
				//PDV po entitetima
                                SystemOut.println("**********komt_entitetw.length()>0=" + (komt_entitetw.length() > 0));
                                // Version B with an organisation-unit entity splits by that
                                // entity: FBH and RS get their own columns, and BD or account 4731
                                // go to PDV_BC. Under the switch, account 4731 clears the RS
                                // amount.
                                if(Opcije.verzija.equalsIgnoreCase("B") && (c_finkif.getStringAtCol(i,"ORG_ENTITET").length() > 0)){
                                SystemOut.println("***********ORG_ENTITET" + c_finkif.getStringAtCol(i,"ORG_ENTITET"));
                                if((c_finkif.getStringAtCol(i,"ORG_ENTITET").equalsIgnoreCase("FBH")))
                                    {par_pdv_bh = c_finkif.getDoubleAtCol(i,"PDV");}  
                                if((c_finkif.getStringAtCol(i,"ORG_ENTITET").equalsIgnoreCase("RS")))
                                {par_pdv_rs = c_finkif.getDoubleAtCol(i,"PDV");
                                if(Dodatak.dragstes() && c_finkif.getStringAtCol(i,"KONTO").equalsIgnoreCase("4731"))par_pdv_rs = 0;}

                                if(c_finkif.getStringAtCol(i,"KONTO").equalsIgnoreCase("4731") || c_finkif.getStringAtCol(i,"ORG_ENTITET").equalsIgnoreCase("BD"))
                                par_pdv_bc = c_finkif.getDoubleAtCol(i,"PDV");
                                }
                                else{		
                                // Without a unit entity the company entity decides. Here account
                                // 4731 moves the amount to PDV_BC only under the switch.
                                if((Procedure.entitet_preduzeca.equalsIgnoreCase("FBH")))
                                par_pdv_bh = c_finkif.getDoubleAtCol(i,"PDV");
                                if(Procedure.entitet_preduzeca.equalsIgnoreCase("RS"))
                                {par_pdv_rs = c_finkif.getDoubleAtCol(i,"PDV");
                                if(Dodatak.dragstes() && c_finkif.getStringAtCol(i,"KONTO").equalsIgnoreCase("4731"))par_pdv_rs = 0;}

                                if((Dodatak.dragstes() && c_finkif.getStringAtCol(i,"KONTO").equalsIgnoreCase("4731")) || Procedure.entitet_preduzeca.equalsIgnoreCase("BD"))
                                par_pdv_bc = c_finkif.getDoubleAtCol(i,"PDV");
                                }
                                }
                            // Same numbering rule as KUF: the MAX per book type plus one for each
                            // new invoice, and 2 for book types not loaded.
                            if (!ranijeKnjizeno) {
                                max_redbroj = mapVrstaRbr.getOrDefault(c_finkif.getStringAtCol(i, "UFIF"), 1)
                                        + 1;
                                mapVrstaRbr.put(c_finkif.getStringAtCol(i, "UFIF"), max_redbroj);
                            }
				//regresno pravo - osnovica se racuna iz PDV-a
				if(Dodatak.dragstes() && c_finkif.getTextStringAtCol(i, "OSN_REGRESS").equalsIgnoreCase("R")){
				// Regress rows derive the base from VAT: PDV 34 gives base 200 and gross 234;
				// non-payers use the PDV_NE pair instead.
				if(komt_pdvw){par_osnovica =  NumberUtil.round((((par_pdv/17)*100)), 2);
                                             par_izpdv = par_osnovica + par_pdv;}
				else {par_osnovicane = NumberUtil.round((((par_pdv_ne/17)*100)), 2);
                                             par_izpdv = par_osnovicane +  par_pdv_ne;}
				}
                                //vrsta dokumenta 15 - osnovica se racuna iz PDV-a
				if(Dodatak.pass() && c_finkif.getIntAtCol(i, "VRSTA") == 15){
				// The same derivation applies under another Dodatak switch for journal type 15.
				if(komt_pdvw){par_osnovica =  NumberUtil.round((((par_pdv/17)*100)), 2);
                                             par_izpdv = par_osnovica + par_pdv;}
				else {par_osnovicane = NumberUtil.round((((par_pdv_ne/17)*100)), 2);
                                             par_izpdv = par_osnovicane +  par_pdv_ne;}
				}
                                //za FARMALOGIST-izuzeci
                               if(Dodatak.farmalogist()){
                                        // VAT on foreign services replaces PDV before the
                                        // recalculations below use it.
                                        if(par_pdv_uslugeIno != 0)
                                        par_pdv = par_pdv_uslugeIno;
                                        // && binds tighter than ||, so the gross test applies only
                                        // to type 48. Types 6, 8, 10, 44 and 45 are rebuilt from
                                        // VAT unconditionally: PDV 17 gives base 100 and gross
                                        // 117.
                                        if(n_vrsta == 6 ||n_vrsta == 8 ||n_vrsta == 10||n_vrsta == 44||n_vrsta == 45||n_vrsta == 48 && par_izpdv != 0){
                                        par_izpdv = ((par_pdv * 100)/17)+par_pdv;
                                        par_osnovica = ((par_pdv * 100)/17);
                                        }
                                        // Foreign VAT replaces PDV and the base becomes gross
                                        // minus that VAT, and the non-payer and RS amounts are
                                        // cleared.
                                        if(par_pdv_ino!=0){
                                        par_pdv = par_pdv_ino;
                                        par_osnovica = par_izpdv - par_pdv;
                                        par_osnovicane=0;
                                        par_pdv_ne=0;
                                        par_pdv_rs=0;
                                        }
                                        // An internal-invoice amount overrides everything above:
                                        // 17 gives base and IZ_INTERNA 100, gross 117 and PDV 17.
                                        if(par_iz_interna1!=0){
                                        par_izpdv = ((par_iz_interna1 * 100)/17)+par_iz_interna1;
                                        par_iz_interna = ((par_iz_interna1 * 100)/17);
                                        par_osnovica = ((par_iz_interna1 * 100)/17);
                                        par_pdv = par_iz_interna1;
                                        }
                                       }
                               // Under this switch any exempt amount clears the base.
                               if(Dodatak.falcon())
                                  if(par_izpdv_ne!=0)
                                  par_osnovica = 0;
                                //ino iznos sa PDV-om
                                if(Dodatak.pass()){
                                        // A foreign invoice carrying VAT is rewritten as a payer
                                        // row. Gross becomes IZPDVINO, base becomes gross minus
                                        // VAT, and the export and non-payer amounts are cleared.
                                        if(c_finkif.getDoubleAtCol(i, "IZPDVINO") != 0 && c_finkif.getDoubleAtCol(i, "PDV") != 0){
                                        par_pdv = c_finkif.getDoubleAtCol(i, "PDV");
                                        par_izpdv = c_finkif.getDoubleAtCol(i, "IZPDVINO");
                                        par_iz_izvoz =0;
                                        par_osnovica = par_izpdv - par_pdv;
                                        par_osnovicane=0;
                                        par_pdv_ne=0;
                                        par_pdv_rs=0;
                                        }
                                }
                                
                            // Full key set again for the insert, matching the existence lookup.
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                            dodajUslov("VRSTA",c_finkif.getStringAtCol(i,"UFIF"));//VRSTA
                            dodajUslov("DATUM",Util.dateToSQLDate(c_finkif.getDateAtCol(i,"DATD")));
                            dodajUslov("RACUN",c_finkif.getStringAtCol(i,"RACUN"));
                            
				// REDBROJ only for new invoices; under this Dodatak switch it is the order number
				// instead of the counter.
				if(!ranijeKnjizeno) dodajUpis("REDBROJ", ((Dodatak.vodovod_bijeljina()) ? c_finkif.getIntAtCol(i,"NALOG") : max_redbroj));
				dodajUpis("MESECID",par_mesec);
				dodajUpis("SKLAID",par_sifras);
				dodajUpis("KOMTID",par_sifrak);
                                // Both branches write par_izpdv when it is non-zero and the export
                                // amount otherwise.
                                if(c_finkif.getStringAtCol(i, "UFIF").equalsIgnoreCase("TŠ") && par_izpdv != 0)
					dodajUpis("IZPDV",par_izpdv);
				else
                                dodajUpis("IZPDV",(par_izpdv != 0) ? par_izpdv : par_iz_izvoz);
				dodajUpis("IZ_INTERNA",par_iz_interna);	
				dodajUpis("IZ_IZVOZ",par_iz_izvoz);
				dodajUpis("IZPDV_NE",par_izpdv_ne);
                                dodajUpis("OSNOVICA",par_osnovica);
				dodajUpis("PDV",par_pdv);
                                dodajUpis("OSNOVICANE",par_osnovicane);
                                dodajUpis("PDV_NE",par_pdv_ne);
				dodajUpis("PDV_BH",par_pdv_bh);	
				dodajUpis("PDV_RS",par_pdv_rs);
				dodajUpis("PDV_BC",par_pdv_bc); 
                                dodajUpis("GOTOVINA",par_gotovina);
				dodajUpis("VRPROM",par_vrprom);
                                if (Opcije.verzija.equalsIgnoreCase("B")) dodajUpis("PDV_DOD",par_pdv_dod);
				dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                                // The source journal type and order are stored, as in KUF.
                                dodajUpis("NALVRSTA", c_finkif.getIntAtCol(i, "VRSTA"));
                                dodajUpis("NALNALOG", c_finkif.getIntAtCol(i, "NALOG"));
                                // OSNOVICAU and PDV_INO are written only when their source amounts
                                // are non-zero under this switch.
                                if(Dodatak.farmalogist()){
                                    if(par_pdv_uslugeIno != 0)
                                    dodajUpis("OSNOVICAU",par_osnovica);//osnovica za usluge u inostranstvu
                                    if(par_pdv_ino!=0)
                                    dodajUpis("PDV_INO",par_pdv_ino);
                                }
                                // Under this Dodatak switch MN, KV and IK rows get a fixed TIP
                                // code; other books get none.
                                if(Dodatak.trend()){
                                    if(c_finkif.getStringAtCol(i, "UFIF").equalsIgnoreCase("MN"))
                                    dodajUpis("TIP","07");//za MN
                                    if(c_finkif.getStringAtCol(i, "UFIF").equalsIgnoreCase("KV"))
                                    dodajUpis("TIP","06");//za KV
                                    if(c_finkif.getStringAtCol(i, "UFIF").equalsIgnoreCase("IK"))
                                    dodajUpis("TIP","02");//za IK
                                }
				insertTab("kif");
                                if(!ranijeKnjizeno){
                                if (Opcija.ukljuceno(Opcija.KNJIZENJA_FIN_KUFKIF_RBR_U_OPIS)) {
                                    ArrayList<Object> paramsUpdate = new ArrayList<>();

                                    // prefiks opisa ide kao parametar
                                    paramsUpdate.add("KIF " + c_finkif.getStringAtCol(i, "UFIF") + " " + max_redbroj + " ");
                                    paramsUpdate.add(Procedure.sifra_preduzeca);
                                    if (Opcije.viseGodina)
                                        paramsUpdate.add(godina);
                                    paramsUpdate.add(c_finkif.getStringAtCol(i, "UFIF_NAL"));
                                    paramsUpdate.add(Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
                                    paramsUpdate.add(c_finkif.getStringAtCol(i, "RACUN"));
                                    paramsUpdate.add(c_finkif.getIntAtCol(i, "VRSTA"));
                                    paramsUpdate.add(c_finkif.getIntAtCol(i, "NALOG"));

                                    DataDoCode.izvrsiKod("UPDATE nal SET OPIS = CONCAT(?, OPIS) "
                                            + " WHERE SIFRA = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "")
                                            + " AND UFIF = ? AND DATD = ? AND RACUN = ? AND VRSTA = ? AND NALOG = ?",
                                            paramsUpdate);
                                }

                                // The other-book check has no partner condition here, matching the
                                // kif key.
                                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina)
                                    dodajUslov("GODINA", godina);
                                dodajUslov("VRSTA<>", c_finkif.getStringAtCol(i, "UFIF"));
                                dodajUslov("DATUM", Util.dateToSQLDate(c_finkif.getDateAtCol(i, "DATD")));
                                dodajUslov("RACUN", c_finkif.getStringAtCol(i, "RACUN"));

                                CursorTableModel kif_staro = readTab("kif");

                                if (!kif_staro.isEmpty()) {
                                    Vector<Object> red = new Vector<>();

                                    red.add(c_finkif.getDateAtCol(i, "DATD"));
                                    red.add(c_finkif.getIntAtCol(i, "VRSTA"));
                                    red.add(c_finkif.getIntAtCol(i, "NALOG"));
                                    red.add(c_finkif.getStringAtCol(i, "RACUN"));
                                    red.add(c_finkif.getStringAtCol(i, "UFIF"));
                                    red.add(((Dodatak.vodovod_bijeljina()) ? c_finkif.getIntAtCol(i, "NALOG")
                                            : max_redbroj));
                                    red.add(kif_staro.getStringAtCol("VRSTA"));
                                    red.add(kif_staro.getIntAtCol("REDBROJ"));

                                    // Same column order as the KUF overlap rows.
                                    ctm_racuni_druga_knjiga.addRow(red);
                                }
                                }
                                
                          }
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());
				oznaka.postaviProcenat(((i + 1) * 100) / c_finkif.getRowCount());
			}
                          oznaka.zatvori();
                          // Posting has already happened; the report only lists the overlaps.
                          if (!ctm_racuni_druga_knjiga.isEmpty()) {
                            Map<String, Object> paramsMap = new HashMap<>();
                            paramsMap.put("naziv_preduzeca", Procedure.naziv_preduzeca);

                            SwingUtil.prikaziObavjestenje(this, "Neki računi su već knjiženi u drugu vrstu knjige!");
                            
                            new PokreniReport("finansije/Neispravni_racuni_DrugaKnjiga", ctm_racuni_druga_knjiga, paramsMap, application);
                          }
                          dispose();
                        }
                // Writes one IF row per organisation unit summing POTRAZ on account 4731 for the
                // month. It uses the screen month number against MONTH(datd) and ignores the date
                // and order range.
                if (aName.equalsIgnoreCase("Knjiženje 4731 knjigu KIF-a")) {

                         boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite knjiženje u KIF?");
                         if (!potvrda){
                               SwingUtil.setFocusTo(txtDatumod);
                               return;
                             }			
                        //par za KIF
			
                        int max_redbroj = 0;
			int par_sifras = 0;
			int par_mesec = 0;
			int par_sifrak = 0;
			double par_izpdv = 0;
			double par_iz_interna = 0;
			double par_iz_izvoz = 0;
			double par_izpdv_ne = 0;
			double par_osnovica = 0;
			double par_pdv = 0;
			double par_osnovicane = 0;
			double par_pdv_ne = 0;
			double par_pdv_bh = 0;
			double par_pdv_rs = 0;
			double par_pdv_bc = 0;
			String par_vrprom = "";
                        String par_pdv_dod = "";
                        String par_gotovina = "";
                        
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
			dodajUslov("VRSTA","IF");
			// Only the IF book's MAX is loaded; a local counter numbers the new rows.
			CursorTableModel c_maxrbr=findCol("kif","MAX(REDBROJ)AS REDBROJ");
			boolean result = !c_maxrbr.isEmpty();
			// An empty result starts the counter at 1, so the first new row gets 2.
			max_redbroj = (result? c_maxrbr.getIntAtCol("REDBROJ") : 1);
        
                        // Parameters follow the SQL text: the month and the year in the CONCAT
                        // come first, then company, optional year and the month for MONTH(datd).
                        ArrayList <Object> params = new ArrayList<Object>();
			params.add(mesec);
			params.add(Procedure.godina_preduzeca);
                        params.add(Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) { params.add(godina);  }
			params.add(mesec);

			
                        // The inner query sums POTRAZ per unit code and unit id, grouped by the
                        // first two columns. The outer query numbers rows with the @b variable and
                        // builds RACUN from unit, month and two-digit year: unit 5, month 3, year
                        // 2024 gives GF-5-3/24. PDV_NE 34 gives OSNOVICANE 200 and IZPDV 234.
                        String sql="SELECT CAST(@b:=@b+1 AS SIGNED INTEGER) AS RBR,(T.SIFRA)ORG,CONCAT('GF-',"
                                .concat("T.SIFRA,'-',?,'/',(?-2000))AS RACUN,T.MESECID,'IF' AS UFIF,")
                                      .concat("ROUND(PDV_NE*100/17,2)+PDV_NE AS IZPDV,")
                                     .concat("ROUND(PDV_NE*100/17,2)OSNOVICANE,PDV_NE,IF(ENTITET='RS',PDV_NE,0)PDV_RS,")
                                     .concat("IF(ENTITET='BD',PDV_NE,0)PDV_BC ")
                                     .concat(" FROM (SELECT @b:=0)b, (SELECT O.SIFRA,N.ORGID,SUM(N.POTRAZ)PDV_NE,O.ENTITET,N.MESECID ")
                                     .concat(" FROM nal AS N")
                                     .concat(" LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID")
                                     .concat(" LEFT OUTER JOIN org AS O ON N.ORGID=O.ID")
                                     .concat(" LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID")
                                     .concat(" WHERE N.SIFRA= ? ")
                                     .concat(Opcije.viseGodina ? " AND N.GODINA=? " : "")
                                     .concat(" AND KO.KONTO='4731' ")
                                     .concat(" AND MONTH(datd)=? ")
                                     .concat(" GROUP BY 1,2 ")
                                     .concat(" HAVING PDV_NE<>0")
                                     .concat(")T");
			
                                                                                
                        CursorTableModel c_finkif=DataCollector.vratiKursorZa(sql,params);
                                      
                        //KNJIŽENJE                
                        ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno", 450, 45);
                        for(int i = 0;i < c_finkif.getRowCount();i++){
                            // Without braces this if covers only the company condition; the SIFRA
                            // condition is always added.
                            if(Opcije.mesecpred)
                            dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
                            // Checks closure by the screen month code, not per row, so every row
                            // sees the same status.
                            dodajUslov("SIFRA",mesec);//zbog provjera da li je mjesec zakljucen
                                  CursorTableModel mesec=findCol("mesec","STATUS");
                              status = (!mesec.isEmpty()) ? mesec.getBoolEunAtCol("STATUS") : false;
                          if(!status){ 
		                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
				dodajUslov("VRSTA",c_finkif.getStringAtCol(i,"UFIF"));//VRSTA
				// These rows are keyed and dated by the end date of the range rather than a
				// document date.
				dodajUslov("DATUM",datumdo);//DATUMDO
				dodajUslov("RACUN",c_finkif.getStringAtCol(i,"RACUN"));
				//UPIS u bazu
                                CursorTableModel kif = readTab("kif");
				result = !kif.isEmpty();
				par_sifras = 0;
				par_mesec = c_finkif.getIntAtCol(i, "MESECID");
                                // Written as cash rows with KOMTID and SKLAID 0 and only non-payer
                                // amounts.
                                par_gotovina ="G";
				par_sifrak =0;
				par_izpdv = c_finkif.getDoubleAtCol(i,"IZPDV");
				par_iz_interna = 0;	
				par_iz_izvoz = 0;
				par_izpdv_ne = 0;
			        par_osnovica = 0;
				par_pdv = 0;
				par_osnovicane = c_finkif.getDoubleAtCol(i,"OSNOVICANE");
				par_pdv_ne = c_finkif.getDoubleAtCol(i,"PDV_NE");
				par_pdv_bh = 0;
				par_pdv_rs = c_finkif.getDoubleAtCol(i,"PDV_RS");
				par_pdv_bc = c_finkif.getDoubleAtCol(i,"PDV_BC");
				par_vrprom = "FN";
                                par_pdv_dod = " ";
                                // The counter advances only for invoices not already in kif.
                                if(!result) max_redbroj += 1;
                        
		                dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
				dodajUslov("VRSTA",c_finkif.getStringAtCol(i,"UFIF"));//VRSTA
				dodajUslov("DATUM",datumdo);//DATUMDO
				dodajUslov("RACUN",c_finkif.getStringAtCol(i,"RACUN"));
				if(!result) dodajUpis("REDBROJ",max_redbroj);
				
				dodajUpis("MESECID",par_mesec);
				dodajUpis("SKLAID",par_sifras);
				dodajUpis("KOMTID",par_sifrak);
				dodajUpis("IZPDV",par_izpdv);
				dodajUpis("IZ_INTERNA",par_iz_interna);	
				dodajUpis("IZ_IZVOZ",par_iz_izvoz);
				dodajUpis("IZPDV_NE",par_izpdv_ne);
		                dodajUpis("OSNOVICA",par_osnovica);
				dodajUpis("PDV",par_pdv);	
                                dodajUpis("OSNOVICANE",par_osnovicane);
                                dodajUpis("PDV_NE",par_pdv_ne);
				dodajUpis("PDV_BH",par_pdv_bh);	
				dodajUpis("PDV_RS",par_pdv_rs);
				dodajUpis("PDV_BC",par_pdv_bc);
                                dodajUpis("GOTOVINA",par_gotovina);
				dodajUpis("VRPROM",par_vrprom);
                                if (Opcije.verzija.equalsIgnoreCase("B")) dodajUpis("PDV_DOD",par_pdv_dod);
				dodajUpis("SIFKOR",Procedure.sifra_korisnika);
                                // There is no single source journal line, so the type and order
                                // are stored as 0.
                                dodajUpis("NALVRSTA", 0);
                                dodajUpis("NALNALOG", 0);
				insertTab("kif");
				}
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());
				oznaka.postaviProcenat(((i + 1) * 100) / c_finkif.getRowCount());
			}
                        oznaka.zatvori();
                        dispose();
		}
 
                // KV posting. Its query binds company, month code and dates only, without year or
                // order range conditions.
                if (aName.equalsIgnoreCase("Knjiženje u knjigu KV")) {
                         boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,"Da li ste sigurni da želite knjiženje u KV?");
                         if (!potvrda){
                               SwingUtil.setFocusTo(txtDatumod);
                               return;
                             }			
                        //par za KIF
			boolean komt_pdvw=true;
                        int NalKufMesec =mesec; 
                        int max_redbroj = 0;
			int par_sifras = 0;
			int par_mesec = 0;
			int par_sifrak = 0;
			double par_izpdv = 0;
			double par_iz_interna = 0;
			double par_iz_izvoz = 0;
			double par_izpdv_ne = 0;
			double par_osnovica = 0;
			double par_pdv = 0;
			double par_osnovicane = 0;
			double par_pdv_ne = 0;
			double par_pdv_bh = 0;
			double par_pdv_rs = 0;
			double par_pdv_bc = 0;
			String par_vrprom = "";
                        String par_pdv_dod = "";
                        String par_gotovina = "";
                        
                        // The KV number starts from the MAX of KV rows, or 1 when the lookup is
                        // empty.
                        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                        if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
			dodajUslov("VRSTA","KV");
			CursorTableModel c_maxrbr=findCol("kif","MAX(REDBROJ)AS REDBROJ");
			boolean result = !c_maxrbr.isEmpty();
			max_redbroj=(result? c_maxrbr.getIntAtCol("REDBROJ") : 1);
                        SystemOut.println("***********MAX-" + c_maxrbr.getIntAtCol("REDBROJ"));
                        SystemOut.println("***********MAX-max_redbroj" + max_redbroj);
			//za knjizenje u KV
                        ArrayList <Object> params = new ArrayList<Object>();
                        params.add(Procedure.sifra_preduzeca);
                        params.add(NalKufMesec);
			params.add(datumod);
			params.add(datumdo);
                      
                        // Groups KV lines per date and invoice, optionally also per order. Gross
                        // (6), exempt (9), base (10) and VAT (11) each sum DUGUJE plus POTRAZ.
                        String sql="SELECT N.SIFRA,N.NALOG,N.RED,N.VRSTA,N.DATN,N.DATD,N.OPIS,N.SKLAID, MAX(N.KOMTID) AS SIFRAK,(KO.KONTO)KONTO,SUM(N.DUGUJE) AS DUGUJE,N.RACUN,"
                                      .concat((Opcije.verzija.equalsIgnoreCase("B") ? "(N.PDV_DOD)PDV_DOD,COALESCE(O.ENTITET,'') ORG_ENTITET, " :  ""))
                                      .concat(" SUM(N.POTRAZ) AS POTRAZ,(O.SIFRA)ORG,N.RACUN,N.UFIF,(M.ID)MESEC,")
                                      .concat(" SUM(IF(KO.BROJKUF=6,  N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))IZPDV,")
                                      .concat(" SUM(IF(KO.BROJKUF=9, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSLOBODJENO,")
                                      .concat(" SUM(IF(KO.BROJKUF=10, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))OSNOVICA,")
                                      .concat(" SUM(IF(KO.BROJKUF=11, N.DUGUJE+N.POTRAZ,N.DUGUJE-N.DUGUJE))PDV")
                                      .concat(" FROM nal AS N")
                                      .concat(" LEFT OUTER JOIN komt AS K ON N.KOMTID=K.ID")
                                      .concat(" LEFT OUTER JOIN kont AS KO ON N.KONTID=KO.ID")
                                      .concat(" LEFT OUTER JOIN org AS O ON N.ORGID=O.ID")
                                      .concat(" LEFT OUTER JOIN mesec AS M ON N.MESECID=M.ID")
                                      .concat(" WHERE N.SIFRA= ? AND N.RACUN<>' ' ")
                                      .concat(" AND N.UFIF='KV' AND M.SIFRA=?")
                                      .concat(" AND N.DATD between ? and ? ")
                                      .concat(" GROUP BY ")
                                      .concat(Opcije.fin_vk ? "N.NALOG," : "").concat("N.DATD,N.RACUN")
                                      .concat(" HAVING (IZPDV<>0 OR OSNOVICA<>0 OR PDV<>0)");
                                                                                
                        CursorTableModel c_finkif=DataCollector.vratiKursorZa(sql,params);
                      
                        //KNJIŽENJE                
                        ProgresDijalog oznaka = new ProgresDijalog("Knjiženje", "Automatsko knjiženje", "Knjiženje je završeno", 450, 45);
                        // The SQL base is replaced in the cursor by gross minus VAT minus exempt:
                        // 150-17-33 gives 100.
                        for(int i = 0;i < c_finkif.getRowCount();i++){
                        //osnovica bez oslobodjenih transakcija
                        c_finkif.setValueAt(NumberUtil.round((c_finkif.getDoubleAtCol(i, "IZPDV")
                               - c_finkif.getDoubleAtCol(i, "PDV") - c_finkif.getDoubleAtCol(i, "OSLOBODJENO")), 2), i, "OSNOVICA");
                                // Closure is checked by the month id of each row.
                                dodajUslov("ID",c_finkif.getIntAtCol(i,"MESEC"));//zbog provjera da li je mjesec zakljucen
                            CursorTableModel mesec=findCol("mesec","STATUS");
                              status = (!mesec.isEmpty()) ? mesec.getBoolEunAtCol("STATUS") : false;
                          if(!status){ 
                            //provjera za PDV na nivou komitenta
                            if(c_finkif.getIntAtCol(i, "SIFRAK") != 0){
                            // The partner's PDV flag decides between the payer and non-payer
                            // columns; rows without a partner are non-payers.
                            dodajUslov("ID",c_finkif.getIntAtCol(i,"SIFRAK"));
                            CursorTableModel komt = readTab("komt");
                            komt_pdvw = komt.getBoolEunAtCol("PDV");
                            SystemOut.println("***********dakomt_pdvw" + komt_pdvw);
                            }
                            else{
                            komt_pdvw = false;
                            SystemOut.println("***********nekomt_pdvw" + komt_pdvw);
                            }
                            // kif existence key: book type, date and invoice.
                            dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                            if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                            dodajUslov("VRSTA",c_finkif.getStringAtCol(i,"UFIF"));//VRSTA
                            dodajUslov("DATUM",Util.dateToSQLDate(c_finkif.getDateAtCol(i,"DATD")));
                            dodajUslov("RACUN",c_finkif.getStringAtCol(i,"RACUN"));
			        //UPIS u bazu 
                                CursorTableModel kif = readTab("kif");
				result = !kif.isEmpty();
				par_sifras = c_finkif.getIntAtCol(i, "SKLAID");
                                par_mesec = c_finkif.getIntAtCol(i, "MESEC");
                                par_gotovina ="";
				par_sifrak =0;
				par_izpdv = c_finkif.getDoubleAtCol(i,"IZPDV");
				par_iz_interna = 0;	
				par_iz_izvoz = 0;
				// The exempt sum is stored as IZPDV_NE.
				par_izpdv_ne = c_finkif.getDoubleAtCol(i,"OSLOBODJENO");
				par_osnovica = 0;
				par_pdv = 0;
				par_osnovicane = 0;
				par_pdv_ne = 0;
				par_pdv_bh = 0;
				par_pdv_rs = 0;
				par_pdv_bc = 0;
				par_vrprom = "FN";
				if(Opcije.verzija.equalsIgnoreCase("B")) par_pdv_dod = c_finkif.getStringAtCol(i, "PDV_DOD");
				// For cash rows the VAT is put in PDV_RS first; the non-payer split below may set
				// it again.
				if(c_finkif.getIntAtCol(i, "SIFRAK") == 0)
                                {
                                 par_gotovina ="G";
                                 par_pdv_rs = c_finkif.getDoubleAtCol(i,"PDV");//pdv za fis.rac
                                 SystemOut.println("***********GG");
                                 SystemOut.println("***********KIF-PDV" +c_finkif.getDoubleAtCol(i,"PDV"));
                                }
                                else { par_sifrak =c_finkif.getIntAtCol(i, "SIFRAK"); }						 
                                // Payers get OSNOVICA and PDV; everyone else gets the NE pair plus
                                // one entity column.
                                if((komt_pdvw) ){
				par_osnovica =  c_finkif.getDoubleAtCol(i,"OSNOVICA");
                                SystemOut.println("***********par_osnovica" + c_finkif.getDoubleAtCol(i,"OSNOVICA"));
				par_pdv = c_finkif.getDoubleAtCol(i,"PDV");
                                SystemOut.println("***********par_pdv" + c_finkif.getDoubleAtCol(i,"PDV"));
				}
				else{
                                par_osnovicane = c_finkif.getDoubleAtCol(i,"OSNOVICA");
                                SystemOut.println("***********else--par_osnovicane" + c_finkif.getDoubleAtCol(i,"OSNOVICA"));
                                par_pdv_ne = c_finkif.getDoubleAtCol(i,"PDV");
                                SystemOut.println("***********else--par_pdv_ne" + c_finkif.getDoubleAtCol(i,"PDV"));
				//PDV po entitetima
                                if(Opcije.verzija.equalsIgnoreCase("B") && c_finkif.getStringAtCol(i,"ORG_ENTITET").length() > 0){
                                // Version B splits by the unit's entity FBH, RS or BD, otherwise
                                // by the company entity. Unlike KIF, account 4731 has no effect
                                // here.
                                if((c_finkif.getStringAtCol(i,"ORG_ENTITET").equalsIgnoreCase("FBH")))
                                    par_pdv_bh = c_finkif.getDoubleAtCol(i,"PDV");  
                                if((c_finkif.getStringAtCol(i,"ORG_ENTITET").equalsIgnoreCase("RS")))
                                par_pdv_rs = c_finkif.getDoubleAtCol(i,"PDV");
                                if((c_finkif.getStringAtCol(i,"ORG_ENTITET").equalsIgnoreCase("BD")))
                                par_pdv_bc = c_finkif.getDoubleAtCol(i,"PDV");
                                }
                                else{		
                                if((Procedure.entitet_preduzeca.equalsIgnoreCase("FBH")))
                                    par_pdv_bh = c_finkif.getDoubleAtCol(i,"PDV");  
                                if(Procedure.entitet_preduzeca.equalsIgnoreCase("RS"))
                                par_pdv_rs = c_finkif.getDoubleAtCol(i,"PDV");
                                if((Procedure.entitet_preduzeca.equalsIgnoreCase("BD")))
                                par_pdv_bc = c_finkif.getDoubleAtCol(i,"PDV");
                                }
                                }
                                // Stays 0 for invoices already posted, whose insert carries no
                                // REDBROJ.
                                int pom_max_redbroj = 0;
				if(!result){
				max_redbroj += 1;	
                                pom_max_redbroj = max_redbroj;
				SystemOut.println("***********max_redbroj" + max_redbroj);
				SystemOut.println("***********par_redbroj" + max_redbroj);
				}
                                                        
			        dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
                                if (Opcije.viseGodina) { dodajUslov("GODINA", godina); }
                                dodajUslov("VRSTA",c_finkif.getStringAtCol(i,"UFIF"));//VRSTA
                                dodajUslov("DATUM",Util.dateToSQLDate(c_finkif.getDateAtCol(i,"DATD")));
                                dodajUslov("RACUN",c_finkif.getStringAtCol(i,"RACUN"));
				if(!result) dodajUpis("REDBROJ",pom_max_redbroj);//redni broj samo za prvi upis racuna
				dodajUpis("MESECID",par_mesec);
				dodajUpis("SKLAID",par_sifras);
				dodajUpis("KOMTID",par_sifrak);
				dodajUpis("IZPDV",par_izpdv);
				dodajUpis("IZ_INTERNA",par_iz_interna);	
				dodajUpis("IZ_IZVOZ",par_iz_izvoz);
				dodajUpis("IZPDV_NE",par_izpdv_ne);
		                dodajUpis("OSNOVICA",par_osnovica);
				dodajUpis("PDV",par_pdv);	
                                dodajUpis("OSNOVICANE",par_osnovicane);
                                dodajUpis("PDV_NE",par_pdv_ne);
				dodajUpis("PDV_BH",par_pdv_bh);	
				dodajUpis("PDV_RS",par_pdv_rs);
				dodajUpis("PDV_BC",par_pdv_bc);
                                dodajUpis("GOTOVINA",par_gotovina);
				dodajUpis("VRPROM",par_vrprom);
                                if (Opcije.verzija.equalsIgnoreCase("B")) dodajUpis("PDV_DOD",par_pdv_dod);
				dodajUpis("SIFKOR",Procedure.sifra_korisnika);								 
				// The insert result is kept in result, but the next iteration overwrites it with
				// the existence check before using it.
				result = insertTab("kif");
				}
				oznaka.postaviPoruku("Stavka: " + (i + 1) + " od " + c_finkif.getRowCount());
				oznaka.postaviProcenat(((i + 1) * 100) / c_finkif.getRowCount());
			}
                        oznaka.zatvori();
                        // The form closes after the KV run.
                        dispose();
		}
              }	
		
			/**
			 * Checks inputs in screen order and stops at the control being validated, so leaving a
			 * field checks only the fields before it. A control that matches no field runs every
			 * check.
			 */
			public  boolean unosIspravanDo(Component aControl){
			// Reads the screen fresh so the checks and the posting that follows see the same
			// values.
			this.saEkrana();
			
			// Returning before the month test lets the user leave the month field without being
			// blocked by it.
			if(aControl==txtMesec) return true;
			if(mesec==0){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite ispravnu šifru "+Nazivi.mjeseca(false)+".");
			SwingUtil.setFocusTo(txtMesec,true);
			return false;
			}
			
			if(mesec!=0){
			// The if covers only the company condition; SIFRA is always added.
			if(Opcije.mesecpred)
		        dodajUslov("SIFRAP",Procedure.sifra_preduzeca);
			dodajUslov("SIFRA",mesec);
			CursorTableModel rs=findCol("mesec","STATUS");
                              status = (!rs.isEmpty()) ? rs.getBoolEunAtCol("STATUS") : false;
                           
                        SystemOut.println("status22222***********************"+ status);
			// An empty month name is reported with the same closed-month message as a month whose
			// STATUS is true.
			if(txtMesecNatpis.getText().length()==0 || status){
                        SystemOut.println("status***********************"+ status);
			SwingUtil.prikaziNeispravanUnos(this,Nazivi.Mjesec(false)+" je zaključan.");
			SwingUtil.setFocusTo(txtMesec,true);				
			return false;
			}
			}
                        // The order fields have no checks of their own; any values, including an
                        // empty upper bound, are accepted.
                        if(aControl==txtNalogod) return true;
                        if(aControl==txtNalogdo) return true;
			if(aControl==txtDatumod) return true;
			// A null start date covers an empty field and any text strToDate returned no date for.
			if(datumod==null){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite početni datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumod,true);
			return false;
			}
			if(aControl==txtDatumdo) return true;
			if(datumdo==null){
			SwingUtil.prikaziNeispravanUnos(this,"Unesite krajnji datum za knjiženje.");
			SwingUtil.setFocusTo(txtDatumdo,true);
			return false;
			}
			// Equal dates pass; only a start date strictly after the end date is rejected.
			if(datumod.after(datumdo)){
			SwingUtil.prikaziNeispravanUnos(this,"Datum od mora biti manji od Datuma do.");
			SwingUtil.setFocusTo(txtDatumdo,true);
			return false;
			}
			
			// Reached only when month and both dates are valid, which printPressed requires before
			// any posting.
			return true;
			}     
}
