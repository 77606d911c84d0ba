/*
 * Swing entry screen for the lines of one accounting order, stored in the nal table and keyed by
 * company, optional year, document type (vrsta), order number and line number (RED). The inherited
 * PrometFrame lifecycle drives it: unosIspravanDo checks the fields in screen order up to the
 * control being left. citanje loads the order header and citanjeStavke loads one line. upis,
 * brisanje and the posting action write back through the inherited dodajUslov/dodajUpis
 * accumulators, each group of which is consumed by the following readTab, findCol, insertTab or
 * deleteTab call. After every change the list model and the debit, credit and balance totals are
 * re-queried from the same key.
 */
package com.pellevex.finansije.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.CitanjaPoRbrListener;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.finansije.db.DataCollector;
import com.pellevex.finansije.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Frame that keeps the current order and line both as typed fields and as parsed values. saEkrana
 * copies the screen into the fields, and naEkran/naEkranStavku copy them back.
 */
public class PrometNalogVK1 extends PrometFrame 
{
	private static final long serialVersionUID = -4255821557716224068L;
	
	/**
	 * Lists the order's lines with joined account, partner, org and rj codes, sorted by RED so the
	 * last row is the highest line number. The placeholders must be bound in the order company,
	 * year (only when Opcije.viseGodina), vrsta, nalog, which is the order onShow builds.
	 */
	public static final String SQL_LIST =
		"select N.RED as 'Rbr',N.VRSTA as 'VK',N.DATD as 'Dat.dok',KO.KONTO as 'Konto',K.SIFRA as 'Komit'," + 
			"K.NAZIV as 'Naziv',N.OPIS as 'Opis',O.SIFRA as 'Org',RJ.SIFRA as 'Rj',N.DUGUJE as 'Duguje',N.POTRAZ as 'Potrazuje'" + 
			" from nal as N " +
			" left outer join komt as K on N.KOMTID=K.ID " +
			" left outer join kont as KO on N.KONTID=KO.ID " +
			" left outer join org as O on N.ORGID=O.ID " +
			" left outer join rj as RJ on N.RJID=RJ.ID " +
			" where N.SIFRA=? " +
			(Opcije.viseGodina ? " AND N.GODINA=? " : "" ) +
			" and N.VRSTA=? and N.NALOG=? order by N.RED ";

	/**
	 * Sums debit, credit and their difference over every line of the order, with the same optional
	 * year parameter as SQL_LIST. For example, a debit of 1000 and a credit of 400 gives the row
	 * 1000, 400, 600. With no lines, SUM yields null, which podesiSaldo checks for.
	 */
	public static final String SQL_SALDO =
			"select sum(duguje),sum(potraz),sum(duguje-potraz)" + 
					"from nal where SIFRA=? " +
					(Opcije.viseGodina ? " AND GODINA=? " : "" ) +
					" and VRSTA=? and NALOG=?";


	/**
	 * Working year, taken from Procedure.godina_preduzeca in the constructor; it is bound into
	 * queries only when Opcije.viseGodina is on.
	 */
	private int godina=0;
	private int nalog=0;
	private int rbr=0;
	private int vrsta=0;
	private Date datn=null;
	private Date datd=null;
	private Date valuta=null;
	private int komt=0;
	private int org=0;
	private int rj=0;
	private String opis="";
	private String konto="";
	private String racun="";
	private double potraz=0;
	private double duguje=0;
	/**
	 * Order totals last set by podesiSaldo. saldo must be exactly 0 before the Knjiženje action
	 * will post the order.
	 */
	private double saldoduguje=0;
	private double saldopotraz=0;
	private double saldo=0;
	private String ufif="";
	private int mesec=0;
	private int komtid=0;
	private int kontid=0;
	private int orgid=0;
	private int skla=0;
	private int rjid=0;
	private int mesecid=0;
	private int sklaid=0;
	private String knjiga="";
	private String status="";
	private double ulpdv_ne=0;
	
	private JTextField txtNalog;
	private JTextField txtRbr;
	private JTextField txtVrsta;
	private JTextField txtDatn;
	private JTextField txtValuta;
	private JTextField txtDatd;
	private JTextField txtKomt;
	private JTextField txtOrg;
	private JTextField txtRj;
	private JTextField txtDuguje;
	private JTextField txtPotraz;
	private JTextField txtOpis;
	private JTextField txtRacun;
	private JTextField txtKonto;
	private JTextField txtVrstaNatpis;
	private JTextField txtKomtNatpis;
	private JTextField txtOrgNatpis;
	private JTextField txtRjNatpis;
	private JTextField txtKontoNatpis;
	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	private JTextField txtSaldo;
	private JTextField txtKnjiga;
	private JTextField txtSkla;
	private JTextField txtUfif;
	private JTextField txtMesec;
	private JTextField txtOdnos;
	private JTextField txtMesecNatpis;
	private JLabel labelUI;
	private JLabel labelSkla;
	private JTextField txtOpisD;
	private JTextField txtUlpdvNe;
	
	private Application app;

	private JTextField txtEntitetKomt;

	private DBTableModel mdlSpisak;

	/**
	 * Relies on super(aApp,350) having already run initComponents and layoutComponentsUnos,
	 * because labelUI and labelSkla only exist after layout; otherwise the visibility calls below
	 * would hit null.
	 */
	public PrometNalogVK1(Application aApp)
	{		
		super(aApp,350);
		setTitle("Nalog");
		godina=Procedure.godina_preduzeca;
		app=aApp;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		// U/I and Skla inputs with their labels are shown only for the "S" version; every other
		// version hides them.
		if (!Opcije.verzija.equalsIgnoreCase("S")){
			txtKnjiga.setVisible(false);
			labelUI.setVisible(false);
			labelSkla.setVisible(false);
			txtSkla.setVisible(false);}
		// Table font scales with Procedure.fh but never drops below 9 points. For fh=0.5,
		// 15*0.5=7.5 truncates to 7 and is raised to 9. For fh=1.2, the size is 18 bold and the
		// rows are 30 pixels high.
		if (Procedure.fh < 1) {
			getTable().setFont(new Font( "SansSerif", Font.PLAIN, Math.max((int) (15 * Procedure.fh), 9))); //menjamo font table-a
			getTable().getTableHeader().setFont(new Font( "SansSerif", Font.PLAIN, Math.max((int) (14 * Procedure.fh), 9))); //menjamo font tablesHeadera
		} else {
			getTable().setFont(new Font( "SansSerif", Font.BOLD, Math.max((int) (15 * Procedure.fh), 9))); //menjamo font table-a
			getTable().getTableHeader().setFont(new Font( "SansSerif", Font.BOLD, Math.max((int) (14 * Procedure.fh), 9))); //menjamo font tablesHeadera
			getTable().setRowHeight((int) (25 * Procedure.fh)); //menjamo visinu reda kod tabele
		}
		pack();
	}
	/**
	 * Builds every input and chains the lookups: each editable field gets ProveraUnosaListener so
	 * leaving it runs unosIspravanDo, and code fields get NazivPoKljucuListener to fill a
	 * read-only label from the named table and column, plus a browse key listener.
	 */
	protected void initComponents()
	{
		txtVrsta = SwingUtil.createSelectAllTextField(25, true, 4, 16); //vrsta
		txtVrsta.setDocument(new NumberDocument(3));
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNatpis = SwingUtil.createReadOnlyTextField(217, Color.black, 16);
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNatpis, "DOK", "VRSTAD", "OPISD"));
		txtVrsta.addKeyListener(KeyListeners.browseDok(txtVrsta, application));

		txtNalog = SwingUtil.createSelectAllTextField(75, true, 4, 16); //nalog
		txtNalog.setDocument(new NumberDocument(9));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));

		txtDatn = SwingUtil.createSelectAllTextField(95, true, 2, 16); //	datum naloga
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));
		// Leaving the order date also fires SviPodaciZaSifruListener, in addition to validation.
		txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));
		txtOpisD = SwingUtil.createReadOnlyTextField(111, Color.black, 16);

		// Focusing the exchange-rate field triggers the unosIspravanDo branch that proposes the
		// next free line number in txtRbr, so it must stay between the date and the line number in
		// the focus order.
		txtOdnos = SwingUtil.createSelectAllTextField(57, true, 4, 16); 
		txtOdnos.setDocument(new NumberDocument(4,2));
		txtOdnos.addFocusListener(new ProveraUnosaListener(this));

		txtRbr = SwingUtil.createSelectAllTextField(45, true, 4, 16); //rbr
		txtRbr.setDocument(new NumberDocument(6));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));

		txtDatd = SwingUtil.createSelectAllTextField(90, true, 2, 16); //datd
		txtDatd.setDocument(new DateDocument());
		txtDatd.addFocusListener(new ProveraUnosaListener(this));
		// Leaving the document date fires CitanjaPoRbrListener; onItemSelect also triggers this
		// listener for txtDatd to load the line with the current RED.
		txtDatd.addFocusListener(new CitanjaPoRbrListener(this));

		txtKomt = SwingUtil.createSelectAllTextField(75, true, 4, 16);  //	komitent
		txtKomt.setDocument(new NumberDocument(6));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(400, Color.black, 16);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));

		// Second label bound to the same partner code, filled from KOMT.ENTITET; it is placed on
		// screen only in the "B" version but is read in the org check.
		txtEntitetKomt = SwingUtil.createReadOnlyTextField(35, Color.black, 16);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt, txtEntitetKomt, "KOMT", "SIFRA", "ENTITET"));

		txtOpis = SwingUtil.createSelectAllTextField(288, true, 2, 16); //	opis
		txtOpis.setDocument(new StringDocument(30));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));

		txtKonto = SwingUtil.createSelectAllTextField(75, true, 2, 16);//	konto
		txtKonto.setDocument(new StringDocument(6));
		txtKonto.addFocusListener(new ProveraUnosaListener(this));
		txtKontoNatpis = SwingUtil.createReadOnlyTextField(Opcije.verzija.equalsIgnoreCase("B") ? 256 : 293, Color.black, 16); //	natpis konta
		txtKonto.addFocusListener(new NazivPoKljucuListener(txtKonto, txtKontoNatpis, "KONT", "KONTO", "NAZ"));
		txtKonto.addKeyListener(KeyListeners.browseKont(txtKonto, application));

		txtOrg = SwingUtil.createSelectAllTextField(50, true, 4, 16); //org
		txtOrg.setDocument(new NumberDocument(6));
		txtOrg.addFocusListener(new ProveraUnosaListener(this));
		txtOrgNatpis = SwingUtil.createReadOnlyTextField(150, Color.black, 16);
		txtOrg.addFocusListener(new NazivPoKljucuListener(txtOrg, txtOrgNatpis, "ORG", "SIFRA", "NAZIV"));
		txtOrg.addKeyListener(KeyListeners.browseOrg(txtOrg, application));

		txtRj = SwingUtil.createSelectAllTextField(35, true, 4, 16); //rj
		txtRj.setDocument(new NumberDocument(3));
		txtRj.addFocusListener(new ProveraUnosaListener(this));
		// Fields made non-focusable here are skipped by Tab and can only be reached with the
		// mouse; their values are still read by saEkrana and saved by upis.
		txtRj.setFocusable(false); 
		txtRjNatpis = SwingUtil.createReadOnlyTextField(150, Color.black, 16);
		txtRj.addFocusListener(new NazivPoKljucuListener(txtRj, txtRjNatpis, "RJ", "SIFRA", "NAZIV"));
		txtRj.addKeyListener(KeyListeners.browseRj(txtRj, application));

		txtDuguje = SwingUtil.createSelectAllTextField(145, true, 4, 16); //	duguje
		txtDuguje.setDocument(new NumberDocument(16,2));
		txtDuguje.addFocusListener(new ProveraUnosaListener(this));

		txtPotraz = SwingUtil.createSelectAllTextField(145, true, 4, 16); //	potraz
		txtPotraz.setDocument(new NumberDocument(16,2));
		txtPotraz.addFocusListener(new ProveraUnosaListener(this));
		// After the credit amount, focus jumps to the first button in pnlButtons so the line can
		// be saved directly.
		txtPotraz.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtKnjiga = SwingUtil.createSelectAllTextField(20, true, 2, 16); //	U/I
		txtKnjiga.setDocument(new StringDocument(2));
		txtKnjiga.addFocusListener(new ProveraUnosaListener(this));
		txtKnjiga.setFocusable(false); 

		txtSkla = SwingUtil.createSelectAllTextField(30, true, 4, 16); //	SK
		txtSkla.setDocument(new NumberDocument(2));
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSkla.setFocusable(false); 
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));

		txtUlpdvNe = SwingUtil.createSelectAllTextField(52, true, 4, 16);
		txtUlpdvNe.setDocument(new NumberDocument(16,2));
		txtUlpdvNe.addFocusListener(new ProveraUnosaListener(this));
		txtUlpdvNe.setFocusable(false); 

		txtUfif = SwingUtil.createSelectAllTextField(25, true, 2, 16); //	UF/IF
		txtUfif.setDocument(new StringDocument(2));
		txtUfif.addFocusListener(new ProveraUnosaListener(this));
		txtUfif.setFocusable(false); 

		txtMesec = SwingUtil.createSelectAllTextField(25, true, 4, 16); //	mesec
		txtMesec.setDocument(new NumberDocument(2));
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setFocusable(false); 
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(93, Color.black, 16); 
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "MESEC", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

		txtValuta = SwingUtil.createSelectAllTextField(85, true, 2, 16); //valuta
		txtValuta.setDocument(new DateDocument());
		txtValuta.addFocusListener(new ProveraUnosaListener(this));
		txtValuta.setFocusable(false);

		txtRacun = SwingUtil.createSelectAllTextField(90, true, 2, 16); //racun
		txtRacun.setDocument(new StringDocument(15));
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setFocusable(false);
//		sumarni
		txtSaldo = SwingUtil.createReadOnlyTextField(145,4, Color.black, 16);
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145,4, Color.black, 16);
		txtSaldoPotraz= SwingUtil.createReadOnlyTextField(145, 4, Color.black, 16);
	}

	/**
	 * Five rows: order header, lookup labels, captions for the line fields, the line inputs
	 * themselves, and the extra tax/warehouse fields. The U/I and Skla labels are stored in fields
	 * so the constructor can hide them.
	 */
	protected void layoutComponentsUnos(Container aContainer)
	{
		JPanel content = createGridPane(5, 1);

		JPanel row=createFlowPane();
		row.add(SwingUtil.createJLabel("VK:", 45, 16));
		row.add(txtVrsta);
		row.add(SwingUtil.createJLabel("Nalog:", 69, 16));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Datum naloga:", 145, 16));
		row.add(txtDatn);
		row.add(SwingUtil.createJLabel("OpisD:", 82, 16));
		row.add(txtOpisD);
		// Caption chosen by version: "S", "H" and "C" have their own text, and any other version
		// falls back to the KM caption.
		row.add(SwingUtil.createJLabel(Opcije.verzija.equalsIgnoreCase("S") ? "Odnos Din/€:" : Opcije.verzija.equalsIgnoreCase("H") ? "Odnos HRK/€" :	Opcije.verzija.equalsIgnoreCase("C") ? "Odnos EUR/€" : "Odnos KM/€:" , 150, 16));
		row.add(txtOdnos);
		row.add(txtMesecNatpis);
		content.add(row);

		row=createFlowPane();
		row.add(txtVrstaNatpis);
		row.add(txtKomtNatpis);
		if (Opcije.verzija.equalsIgnoreCase("B")) 
			row.add(txtEntitetKomt);
		row.add(txtOrgNatpis);
		row.add(txtRjNatpis);
		content.add(row);

		row=createFlowPane();
		row.add(SwingUtil.createJLabel("Red:", txtRbr,4,16));
		row.add(SwingUtil.createJLabel("Datum dok:", txtDatd,2,16));
		row.add(SwingUtil.createJLabel("Konto:", txtKonto,2,16));
		row.add(SwingUtil.createJLabel("Komitent:", txtKomt,4,16));
		row.add(SwingUtil.createJLabel("Opis:", txtOpis,2,16));
		row.add(SwingUtil.createJLabel("Org:", txtOrg,4,16));
		row.add(SwingUtil.createJLabel("Rj:", txtRj,4,16));
		row.add(SwingUtil.createJLabel("Duguje:", txtDuguje,4,16));
		row.add(SwingUtil.createJLabel("Potražuje:", txtPotraz,4,16));
		content.add(row);

		row=createFlowPane();
		row.add(txtRbr);
		row.add(txtDatd);
		row.add(txtKonto);
		row.add(txtKomt);
		row.add(txtOpis);
		row.add(txtOrg);
		row.add(txtRj);
		row.add(txtDuguje);
		row.add(txtPotraz);
		content.add(row);

		row=createFlowPane();
		labelUI = SwingUtil.createJLabel("U/I:", 22, 16);
		row.add (labelUI);
		row.add(txtKnjiga);
		labelSkla= SwingUtil.createJLabel("Skla:", 22, 16);
		row.add (labelSkla);
		row.add(txtSkla);
		row.add(txtKontoNatpis);
		row.add(SwingUtil.createJLabel("UlPdv_ne:", 88, 16));
		row.add(txtUlpdvNe);
		row.add(SwingUtil.createJLabel("UF/IF:", 53, 16));
		row.add(txtUfif);
		row.add(SwingUtil.createJLabel("Mesec:", 67, 16));
		row.add(txtMesec);
		row.add(SwingUtil.createJLabel("Valuta:", 111, 16));
		row.add(txtValuta);
		row.add(SwingUtil.createJLabel("Račun:", 60, 16));
		row.add(txtRacun);
		content.add(row);

		aContainer.add(content);
	}
//	sumarni
	protected void layoutComponentsSaldo(Container aContainer) {
		JPanel panel = createXYPane();
		JPanel row = createFlowPane();
		if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)) {
        	row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje","")));
		}
		row.add(SwingUtil.createJLabel("SALDO:",Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE) ? 335:460,16));
		row.add(txtSaldo);
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
		panel.add(row);

		aContainer.add(panel);
	}

	/**
	 * Rebinds the list query to the current key; with nalog still 0 it lists the lines of order 0
	 * in that document type.
	 */
	public void onShow(){
		final ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		if(Opcije.viseGodina){params.add(godina);}
		params.add(new Integer(vrsta));
		params.add(new Integer(nalog));
		
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}	
	
	/**
	 * Returns early when the query has produced no columns yet, since setColumn looks columns up
	 * by the aliases from SQL_LIST. After sizing, it scrolls to the last, highest-numbered line.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() == 0) {
			return;
		}
		SwingUtil.setColumn(getTable(), "Rbr", 25, 40, 60);
		SwingUtil.setColumn(getTable(), "VK", "Vk", 25, 30, 40);
		SwingUtil.setColumn(getTable(), "Dat.dok", 70, 80, 100);
		SwingUtil.setColumn(getTable(), "Konto", 60, 70, 100);
		SwingUtil.setColumn(getTable(), "Komit", 40, 60, 100);
		SwingUtil.setColumn(getTable(), "Naziv", 150, 180, 350);
		SwingUtil.setColumn(getTable(), "Opis", 100, 120, 300);
		SwingUtil.setColumn(getTable(), "Org", 25, 30, 50);
		SwingUtil.setColumn(getTable(), "Rj", 25, 30, 50);
		SwingUtil.setColumn(getTable(), "Duguje", 60, 70, 100);
		SwingUtil.setColumn(getTable(), "Potrazuje", 60, 70, 100);
		
		makeRowVisible(tblSpisak,tblSpisak.getRowCount()-1);
	
		super.configureTable();
	}
	

	/**
	 * Parses every input into the fields. Empty or non-numeric numbers become 0 and dates come
	 * from Util.strToDate, so later checks test for 0, null or empty strings rather than for raw
	 * text.
	 */
	public void saEkrana(){
		nalog=NumberUtil.strToIntDef(txtNalog.getText().trim(),0);
		datn= Util.strToDate(txtDatn.getText().trim());
		datd = Util.strToDate(txtDatd.getText().trim());
		valuta = Util.strToDate(txtValuta.getText().trim());
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(),0);
		vrsta=NumberUtil.strToIntDef(txtVrsta.getText().trim(),0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(),0);
		org = NumberUtil.strToIntDef(txtOrg.getText().trim(),0);
		rj = NumberUtil.strToIntDef(txtRj.getText().trim(),0);
		opis=txtOpis.getText().trim();
		konto=txtKonto.getText().trim();
		racun=txtRacun.getText().trim();
		duguje=NumberUtil.strToDoubleDef(txtDuguje.getText().trim(),0);
		potraz=NumberUtil.strToDoubleDef(txtPotraz.getText().trim(),0);
		mesec=NumberUtil.strToIntDef(txtMesec.getText().trim(),0);
		ufif=txtUfif.getText().trim();
		ulpdv_ne=NumberUtil.strToDoubleDef(txtUlpdvNe.getText().trim(),0);
		skla=NumberUtil.strToIntDef(txtSkla.getText().trim(),0);
		knjiga=txtKnjiga.getText().trim();
	}

	/**
	 * Shows the header after citanje. The order number is written only when the order exists, and
	 * the short name of the document type from dok.SKRNAZ is joined with the number, e.g. type
	 * name plus " - 15".
	 */
	public void naEkran()
	{
		if (slogPronadjen) 
		{ txtNalog.setText(String.valueOf(nalog)); }
		txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
		dodajUslov("VRSTAD", vrsta);
		CursorTableModel ctm = findCol("dok", "SKRNAZ");
		
		txtOpisD.setText(!ctm.isEmpty() ? ctm.getStringAtCol("SKRNAZ") + " - " + nalog : "");	

	};		
	/**
	 * Validates fields in screen order and returns true as soon as it reaches aControl, so only
	 * the fields before the one being left are enforced. Some branches also do work when their
	 * control is reached, such as proposing numbers or filling UF/IF.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		if (aControl == txtVrsta)
		{
			return true;
		}
		if (vrsta==0)
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite Vrstu dokumenta."); 
			SwingUtil.setFocusTo(txtVrsta, true); return false;
		}
		if (txtVrstaNatpis.getText().length()==0)
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu knjiženja."); 
		SwingUtil.setFocusTo(txtVrsta, true); return false;
		}
		// On reaching the order number, fills txtNalog with a free number for this company, year
		// and type and binds the order browse to the current vrsta; the type must already be
		// valid, which the checks above guarantee.
		if (aControl == txtNalog)
		{
			final ArrayList<Object> paramsNal = new ArrayList<Object>();
			paramsNal.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina){paramsNal.add(godina);}
			paramsNal.add(vrsta);
			PrviSlobodanBrojListener.pronadji(txtNalog, "NAL", "NALOG",
					" where SIFRA=? " + 
					(Opcije.viseGodina ? " AND GODINA=? " : "" ) +
					" AND VRSTA=? ",paramsNal);
			SystemOut.println("txtNalog----------vrsta---"+vrsta);
			KeyListeners.poveziBrowseNal(txtNalog, application,godina,vrsta,potvrda);
			return true;
		}		
		if (nalog==0)
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta."); 
		SwingUtil.setFocusTo(txtNalog, true); return false;
		} 
		if (aControl == txtDatn)
		{
			return true;
		}
		if (datn==null)
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga."); 
		SwingUtil.setFocusTo(txtDatn, true); return false;
		}		
		// Proposes a free RED within this order before the line number gets focus; the same query
		// is repeated when txtRbr itself is reached.
		if (aControl == txtOdnos){
			final ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina){paramsRbr.add(godina);}
			paramsRbr.add(vrsta);
			paramsRbr.add(nalog);
			PrviSlobodanBrojListener.pronadji(txtRbr, "NAL", "RED",
					" where SIFRA=? " + 
					(Opcije.viseGodina ? " AND GODINA=? " : "" ) +
					" AND VRSTA=? AND NALOG=? ",paramsRbr);
			return true;
		}
		if (aControl == txtRbr)
		{
			final ArrayList<Object> paramsRbr = new ArrayList<Object>();
			paramsRbr.add(Procedure.sifra_preduzeca);
			if(Opcije.viseGodina){paramsRbr.add(godina);}
			paramsRbr.add(vrsta);
			paramsRbr.add(nalog);
			PrviSlobodanBrojListener.pronadji(txtRbr, "NAL", "RED",
					" where SIFRA=? " + 
			(Opcije.viseGodina ? " AND GODINA=? " : "" ) +
			" AND VRSTA=? AND NALOG=? ",paramsRbr);
			return true;
		}
		if (rbr==0)
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite Redni broj dokumenta.");
		SwingUtil.setFocusTo(txtRbr, true); return false;
		} 
		if (aControl == txtDatd)
		{
			return true;
		}
		if (datd==null)
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum dokumenta."); 
		SwingUtil.setFocusTo(txtDatd, true); return false;
		}
		if (aControl == txtKonto)
		{
			return true;
		}
		if (konto.length()==0)
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite Konto.");
		SwingUtil.setFocusTo(txtKonto, true); return false;
		}
		// Account must be analytic: at least 3 characters for version "H" and 4 otherwise, so
		// "202" passes only in "H" and "2020" passes everywhere. An empty label means the account
		// code was not found.
		if (konto.length()<(Opcije.verzija.equalsIgnoreCase("H") ? 3 : 4))
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite Analitički Konto.");
		SwingUtil.setFocusTo(txtKonto, true); return false;
		}
		if (txtKontoNatpis.getText().length() == 0)
		{ JOptionPane.showMessageDialog(
				this, "Unesite ispravnu sifru konta.", "Neispravan unos", JOptionPane.WARNING_MESSAGE);
		SwingUtil.setFocusTo(txtKonto, true); return false;
		}
		if (aControl == txtKomt)
		{
			return true;
		}
		// A partner is optional, but a nonzero code must resolve to a name.
		if ((komt!=0) && (txtKomtNatpis.getText().length() == 0))
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru komintenta.");
		SwingUtil.setFocusTo(txtKomt, true); return false;
		}
		if (aControl == txtOpis)
		{
			return true;
		}
		// On reaching org, the account row is read again. When its oznaka is "D", a partner
		// becomes mandatory.
		if (aControl == txtOrg)
		{
			if(Opcije.kontpred){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("KONTO", konto);
			CursorTableModel rs = readTab("kont");
			String oznaka = !rs.isEmpty() ? rs.getStringAtCol("oznaka") : "";
			String entitetKont = Opcije.verzija.equalsIgnoreCase("B") ? (!rs.isEmpty() ? rs.getStringAtCol("ENTITET") : "") : "";

			if (oznaka.equalsIgnoreCase("D") && (komt == 0))
			{ SwingUtil.prikaziNeispravanUnos(this, "Unesite sifru komintenta.");
			SwingUtil.setFocusTo(txtKomt, true); return false;
			}

			// In version "B", if the account is reserved for an entity and a partner is given,
			// their entities must match case-insensitively. A mismatch shows a warning and moves
			// focus to the account, but the method still returns true.
			if ( Opcije.verzija.equalsIgnoreCase("B") && komt != 0 && entitetKont.length() > 0) 
			{
				String entitetKomt = txtEntitetKomt.getText().trim();
				if (!entitetKomt.equalsIgnoreCase(entitetKont))
				{
					SwingUtil.prikaziNeispravanUnos(
							this, 
							"Ova šifra konta je rezervisana za entitet '"+
									entitetKont+
									"', a entitet komitenta je '" +
									entitetKomt + "'!");
					SwingUtil.setFocusTo(txtKonto, true);
				}
			}
			return true;
		}
		if ((org!=0) && (txtOrgNatpis.getText().length() == 0))
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru organizacione.");
		SwingUtil.setFocusTo(txtOrg, true); return false;
		} 
		// Looks up the internal ID of the entered org (scoped to the company when Opcije.orgpred)
		// and restricts the rj browse to it; orgid becomes 0 when the org is not found.
		if (aControl == txtRj)
		{
			if(Opcije.orgpred){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);}
			dodajUslov("SIFRA",org);
			CursorTableModel rs = findCol("org", "ID");
			orgid=!rs.isEmpty() ? rs.getIntAtCol("ID") : 0; 
			KeyListeners.poveziBrowseRj(txtRj, application,orgid);
			return true;
		} 
		if ((rj!=0) && (txtRjNatpis.getText().length() == 0))
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru radne.");
		SwingUtil.setFocusTo(txtRj, true); return false;
		} 
		if (aControl == txtDuguje)
		{
			return true;
		}
		if (aControl == txtPotraz)
		{
			return true;
		}
		// A line needs at least one nonzero side; both amounts may be nonzero, since only the
		// all-zero case is rejected.
		if ((duguje==0) && (potraz==0))
		{ SwingUtil.prikaziNeispravanUnos(this, "Unesite dugovnu ili potražnu stranu.");
		SwingUtil.setFocusTo(txtDuguje, true); return false;
		} 
		if (aControl == txtSkla)
		{
			return true;
		}
		if (aControl == txtUlpdvNe)
		{
			return true;
		}
		// When a warehouse code is given, it must exist for this company. The account's kufkif
		// then prefills UF/IF, except that brojkuf 6 clears it for a credit line and brojkuf 7
		// clears it for a debit line.
		if (aControl == txtUfif)
		{
			if (skla!=0)
			{
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				dodajUslov("SIFRA",skla);
				CursorTableModel rs = findCol("skla", "ID");
				sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
				if (sklaid==0)
				{ SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru skladista.");
				SwingUtil.setFocusTo(txtSkla, true); return false;
				}
			}
			
			if(Opcije.kontpred){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				
			}
			dodajUslov("KONTO",konto);
			CursorTableModel rs = readTab("kont");
			String kufkif = !rs.isEmpty() ? rs.getStringAtCol("kufkif") : "";
			int brojkuf = !rs.isEmpty() ? rs.getIntAtCol("brojkuf") : 0;
			txtUfif.setText(kufkif);
			if (brojkuf == 6 && potraz != 0)
				txtUfif.setText("");
			if (brojkuf == 7 && duguje != 0)
				txtUfif.setText("");
			return true;
		}
		if (aControl == txtMesec)
		{	return true;
		}
		// A nonzero month must resolve to a name and its STATUS must not be "D"; a month with
		// status "D" is refused.
		if (mesec!=0)
		{
			if(Opcije.mesecpred){
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
				}
			dodajUslov("SIFRA", mesec );
			CursorTableModel rs = findCol("mesec", "STATUS");
			status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
			SystemOut.println("status22222***********************"+status);
			if ((txtMesecNatpis.getText().length() == 0) || (status.equalsIgnoreCase("D")))
			{ SystemOut.println("status***********************"+status);
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu sifru meseca.");
			SwingUtil.setFocusTo(txtMesec, true); return false;
			}	
		}
		if (aControl == txtValuta)
		{
			return true;
		}
		if (aControl == txtRacun)
		{
			return true;
		}
		return true;
	}
	/**
	 * Reloads the line first so nothing happens when the RED does not exist. Deletion is blocked
	 * when the month of the order date is locked, and it asks for confirmation before the
	 * inherited delete runs.
	 */
	public void deletePressed(Component aControl){
		citanjeStavke();
		if(!stavkaPronadjena) return;
		if(Opcije.mesecpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
		// Date.getMonth is zero-based, so +1 turns an order dated in March (2) into month code 3.
		dodajUslov("SIFRA", datn.getMonth() +1);
		CursorTableModel rs = findCol("mesec", "STATUS");
		boolean zakljucen =!rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;
		if(zakljucen){SwingUtil.prikaziNeispravanUnos(this, "Nalog je zaključen, ne možete ga brisati!");
			SwingUtil.setFocusTo(txtRbr, true); return;}
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(
				this, "Stavku \"" + rbr + "\""
		);
		if (!potvrda) return;
		super.deletePressed(aControl);

	}
	public void printPressed(Component aControl)
	{
		if (nalog==0) return;
		// Opens the posting journal report for this order, passing the document type as well only
		// when Opcije.fin_vk is on.
		DnevnikKnjizenja form= Opcije.fin_vk ? new DnevnikKnjizenja(app,godina,nalog,vrsta):new DnevnikKnjizenja(app,godina,nalog);
		app.showFrame(form);
	}
	/**
	 * Handles the Knjiženje button. An existing order whose saldo is 0 gets KNJIZENO "D" and
	 * today's date written to every row matching company, year, type and order, i.e. all its
	 * lines.
	 */
	public void printPressed(Component aControl, String aName, String aReport)

	{
		if (aName.equalsIgnoreCase("Knjiženje"))
		{
			if (!slogPronadjen) return;
			if (saldo!=0)
			{
				SwingUtil.prikaziNeispravanUnos(this, "Nalog nije u ravnoteži, ne možete ga proknjižiti!");
				SwingUtil.setFocusTo(txtRbr, true); return;
			}
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if(Opcije.viseGodina){dodajUslov("GODINA", godina);}
			dodajUslov("VRSTA", vrsta);
			dodajUslov("NALOG", nalog);
			dodajUpis("KNJIZENO", "D");
			dodajUpis("DATUM_K", new Date());
			insertTab("nal");
			SwingUtil.setFocusTo(txtNalog, true);
		}
	}

	/**
	 * Loads the header from any line of the order, then refreshes the list, totals and an empty
	 * line form.
	 */
	public boolean citanje() 
	{
		saEkrana();
		onShow();
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina){dodajUslov("GODINA", godina);}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", nalog);
		CursorTableModel rs = readTab("nal");
		slogPronadjen = !rs.isEmpty();
		datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
		// With ZABRANJENO_BRISANJE on, a posted order is treated as not found and nalog is reset
		// to 0, so the second onShow lists order 0 and the totals cover order 0.
		if (Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE)) {
			boolean knjizeno =slogPronadjen ? rs.getBoolEunAtCol("KNJIZENO") : false;
			if (knjizeno)
			{ SwingUtil.prikaziNeispravanUnos(this, "Nalog \"" + nalog + "\" je već proknjižen, pa nije moguće ni mijenjati taj dokument !"
					);
			SystemOut.println("--------citanje1--------------");
			slogPronadjen = false;	
			SwingUtil.setFocusTo(txtNalog, true); nalog=0;
			}
		}
		onShow();
		podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		return slogPronadjen;
	}

	/**
	 * Saves the current line. It checks the month lock, then resolves each typed code to its table
	 * ID, scoped to the company where the matching option is on; any code that is not found is
	 * stored as ID 0.
	 */
	public boolean upis() 
	{
		if(Opcije.mesecpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
		dodajUslov("SIFRA", datn.getMonth() +1);
		CursorTableModel rs = findCol("mesec", "STATUS");
		boolean zakljucen =!rs.isEmpty() ? rs.getBoolEunAtCol("STATUS") : false;
		if(zakljucen){SwingUtil.prikaziNeispravanUnos(this, "Nalog je zaključen, ne možete ga mijenjati!");
			SwingUtil.setFocusTo(txtRbr, true); return false;}
		if(Opcije.komtpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
		dodajUslov("SIFRA", komt);
		rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if(Opcije.kontpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
		dodajUslov("KONTO", konto);
		rs = findCol("kont", "ID");
		kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if(Opcije.orgpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
		dodajUslov("SIFRA", org);
		rs = findCol("org", "ID");
		orgid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// rj is looked up by code alone, with no company condition, unlike the other lookups.
		dodajUslov("SIFRA", rj);
		rs = findCol("rj", "ID");
		rjid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		// Warehouse lookup always carries the company condition, regardless of options.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		if(Opcije.mesecpred){
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
		dodajUslov("SIFRA", mesec);
		rs = findCol("mesec", "ID");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		
		// Key conditions for the line; the written columns follow. DATN is written on every line,
		// so all lines of an order carry the header date.
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina){dodajUslov("GODINA", godina);}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		dodajUpis("DATN", datn);
		dodajUpis("DATD", datd);
		dodajUpis("KOMTID", komtid);
		dodajUpis("OPIS", opis);
		dodajUpis("KONTID", kontid);
		dodajUpis("ORGID", orgid);
		dodajUpis("RJID", rjid);
		dodajUpis("DUGUJE", duguje);
		dodajUpis("POTRAZ", potraz);
		// An empty due date is stored as the date parsed from 01.01.0001 rather than null.
		dodajUpis("VALUTA", valuta == null ? Util.strToDate("01.01.0001") : valuta);
		dodajUpis("RACUN", racun);
		dodajUpis("KNJIGA", knjiga);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("UFIF", ufif);
		dodajUpis("MESECID", mesecid);
		dodajUpis("ULPDV_NE", ulpdv_ne);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		boolean result= insertTab("nal");
		return  result;
	}

	/**
	 * First records the deleting user in SIFKOR_B on the line, then deletes it. Only the delete's
	 * result is returned, so a failed first write is not reported.
	 */
	public boolean brisanje()
	{
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina){dodajUslov("GODINA", godina);}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		dodajUpis("SIFKOR_B", Procedure.sifra_korisnika);
		boolean result = insertTab("nal");
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina){dodajUslov("GODINA", godina);}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		result = deleteTab("nal");
		return result;
	}
	/**
	 * After a save or delete, this refreshes the list and totals, clears the line form, proposes
	 * the next free RED through the txtRbr branch of unosIspravanDo, and puts focus there.
	 */
	public void posleUspeleAkcije()
	{
		mdlSpisak.requery();
		makeRowVisible(tblSpisak,tblSpisak.getRowCount()-1);
		podesiSaldo();
		//	unos za stavke
		stavkaPronadjena = false;
		naEkranStavku();
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);
		BrowseIos1.setFocus();
	}
	/**
	 * Column 0 is Rbr in SQL_LIST, so the clicked row's line number is copied. In edit mode, focus
	 * goes to the document date. Otherwise, the line is loaded immediately through the same
	 * listener that leaving txtDatd fires.
	 */
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode){
		txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode){
			SwingUtil.setFocusTo(txtDatd, true);
		}else{
			CitanjaPoRbrListener.odreagujZa(txtDatd);
		}
	}
	/**
	 * Reads one line by full key into the fields, then converts each stored ID back into the code
	 * the user types. A missing reference yields 0 or an empty konto.
	 */
	public boolean citanjeStavke()
	{
		saEkrana();
	
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if(Opcije.viseGodina){dodajUslov("GODINA", godina);}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);

		CursorTableModel rs = readTab("nal");
		stavkaPronadjena = !rs.isEmpty();
		datd = stavkaPronadjena ? rs.getDateAtCol("DATD") : null;
		komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
		opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
		kontid = stavkaPronadjena ? rs.getIntAtCol("KONTID") : 0;
		orgid = stavkaPronadjena ? rs.getIntAtCol("ORGID") : 0;
		rjid = stavkaPronadjena ? rs.getIntAtCol("RJID") : 0;
		duguje = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") : 0;
		potraz = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZ") : 0;
		valuta = stavkaPronadjena ? rs.getDateAtCol("VALUTA") : null;
		racun = stavkaPronadjena ? rs.getStringAtCol("RACUN") : "";
		knjiga = stavkaPronadjena ? rs.getStringAtCol("KNJIGA") : "";
		sklaid=stavkaPronadjena ? rs.getIntAtCol("SKLAID") : 0;
		ufif =stavkaPronadjena ? rs.getStringAtCol("UFIF") : "";
		mesecid = stavkaPronadjena ? rs.getIntAtCol("MESECID") : 0;
		ulpdv_ne = stavkaPronadjena ? rs.getDoubleAtCol("ULPDV_NE") : 0;

		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", kontid);
		rs = findCol("kont", "KONTO");
		konto = !rs.isEmpty() ? rs.getStringAtCol("KONTO") : "";
		dodajUslov("ID", orgid);
		rs = findCol("org", "SIFRA");
		org = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", rjid);
		rs = findCol("rj", "SIFRA");
		rj = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA");
		skla = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", mesecid);
		rs = findCol("mesec", "SIFRA");
		mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return stavkaPronadjena;
	}

	public boolean citanjeTab2() {return false;}



	/** 
	 * Ako treba, ovde se podešava ekran tamo gde se stave tiču. 
	 */

	public void naEkranStavku() 
	{
		// Date, description and invoice are written only for a found line, so after a save they
		// keep their previous text for the next entry. The other fields are cleared.
		if (stavkaPronadjena)
		{
			txtDatd.setText(String.valueOf(Util.formatDate(datd)));
			txtOpis.setText(String.valueOf(opis));
			txtRacun.setText(racun);
		}
		txtKomt.setText(stavkaPronadjena ? "" + komt : "");
		txtKonto.setText(stavkaPronadjena ? "" + konto : "");
		txtOrg.setText(stavkaPronadjena ?  "" + org : "");
		txtRj.setText(stavkaPronadjena ? "" + rj : "");
		txtDuguje.setText(stavkaPronadjena ? "" + duguje : "");
		txtPotraz.setText(stavkaPronadjena ? ""+ potraz : "");
		txtValuta.setText(stavkaPronadjena ? Util.formatDate(valuta) : "");
		// For a new line, the month defaults to the month of the order date, e.g. 3 for a March
		// order.
		txtMesec.setText(stavkaPronadjena ? ""+ mesec : datn != null ? ""+ (datn.getMonth() +1) : "");
		txtUfif.setText(stavkaPronadjena ? ""+ ufif : "");
		txtUlpdvNe.setText(stavkaPronadjena ? ""+ ulpdv_ne : "");
		// Refreshes the lookup labels for the codes just written, because setText alone does not
		// fire the focus listeners that fill them.
		NazivPoKljucuListener.odreagujZa(txtKomt);
		NazivPoKljucuListener.odreagujZa(txtKonto);
		NazivPoKljucuListener.odreagujZa(txtOrg);
		NazivPoKljucuListener.odreagujZa(txtRj);
		NazivPoKljucuListener.odreagujZa(txtMesec);
	}
//	sumarni
	public void podesiSaldo()
	{
		final ArrayList<Object> paramssaldo = new ArrayList<Object>();
		paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
		if(Opcije.viseGodina){paramssaldo.add(godina);}
		paramssaldo.add(new Integer(vrsta));
		paramssaldo.add(new Integer(nalog));
		
		
		CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
		SystemOut.println("RS-RowCount" + rs.getRowCount() + rs.getValueAt(0, 0));
		if (rs.getValueAt(0, 0) !=null) {
		saldoduguje=(Double) rs.getValueAt(0, 0);
		saldopotraz=(Double) rs.getValueAt(0, 1);
		saldo=(Double)  rs.getValueAt(0, 2);
		} 
		else {saldoduguje=0;
		saldopotraz=0;
		saldo=0;}
	
		txtSaldoDuguje.setText(""+NumberUtil.round(saldoduguje,2));
		txtSaldoPotraz.setText(""+ NumberUtil.round(saldopotraz,2));
		txtSaldo.setText(""+ NumberUtil.round(saldo, 2));
		
		super.podesiSaldo();
	}
	
	public void naEkranTab2() {}
}
