/*
 * Swing entry screen for rows of the kif table, each keyed by company, optional year, kind and
 * ordinal number, with a filtered list of stored rows and column totals under the form. Every
 * input field carries a ProveraUnosaListener bound to this frame, and unosIspravanDo reads all
 * fields through saEkrana and validates them in form order up to the field being checked. citanje
 * loads a row into the fields and naEkran puts them back on screen, while upis, brisanje and the
 * three-argument printPressed insert, delete or insert a copy by the same key. A kif row stores
 * IDs of mesec, skla and komt rows but the form shows their codes, so each write and read converts
 * between the two with findCol lookups. The chosen list filter is saved to PomSet.properties on
 * close and restored on construction.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
import com.pellevex.basetools.db.Opcija;
import com.pellevex.basetools.db.Opcije;
import com.pellevex.basetools.event.NazivPoKljucuListener;
import com.pellevex.basetools.event.ProveraUnosaListener;
import com.pellevex.basetools.event.PrviSlobodanBrojListener;
import com.pellevex.basetools.event.SviPodaciZaSifruListener;
import com.pellevex.basetools.table.CursorTableModel;
import com.pellevex.basetools.table.DBTableModel;
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.SelectOneDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosKif extends PrometFrame {

	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Working copy of the edited row: saEkrana fills these from the text fields and citanje from
	 * the database, and naEkran writes them back to the screen. The mesecid, sklaid and komtid
	 * fields hold the database IDs that the mesec, sifras and komi codes map to.
	 */
	private String vrsta = "";
	private int redbroj = 0;
	private String racun = "";
	private int mesec = 0;
	private int sifras = 0;
	private Date datum = null;
	private String gotovina = "";
	private int komi = 0;
	private double izpdv = 0.00;
	private double iz_interna = 0.00;
	private double iz_izvoz = 0.00;
	private double izpdv_ne = 0.00;
	private double osnovica = 0.00;
	private double pdv = 0.00;
	private double osnovicane = 0.00;
	private double pdv_ne = 0.00;
	private double pdv_bh = 0.00;
	private double pdv_rs = 0.00;
	private double pdv_bc = 0.00;
	private int sklaid = 0;
	private int mesecid = 0;
	private int komtid = 0;
	private int godina = 0;

	/**
	 * STATUS column of the mesec row found during the month check in unosIspravanDo.
	 */
	private String status = "";
	private String pdv_dod = "";
	private JTextField txtPdv_dod;
	private JTextField txtVrsta;
	private JTextField txtRedBroj;
	private JTextField txtRacun;
	private JTextField txtMesec;
	private JTextField txtMesecNatpis;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatum;
	private JTextField txtGotovina;
	private JTextField txtKomi;
	private JTextField txtKomiNatpis;
	private JTextField txtIzpdv;
	private JTextField txtIz_interna;
	private JTextField txtIz_izvoz;
	private JTextField txtIzpdv_ne;
	private JTextField txtOsnovica;
	private JTextField txtVrstaNaziv;
	private JTextField txtPdv;
	private JTextField txtOsnovicane;
	private JTextField txtPdv_ne;
	private JTextField txtPdv_bh;
	private JTextField txtPdv_rs;
	private JTextField txtPdv_bc;
	private JTextField txtPdvDaNe;
	private JTextField txtEntitet;

	/**
	 * Totals of the listed rows, rounded to two decimals and shown in the saldo area by
	 * podesiSaldo.
	 */
	private double Sumizpdv = 0.00;
	private double Sumiz_interna = 0.00;
	private double Sumiz_izvoz = 0.00;
	private double Sumosnovica = 0.00;
	private double Sumpdv = 0.00;
	private double Sumpdv_bh = 0.00;
	private double Sumpdv_rs = 0.00;
	private double Sumpdv_bc = 0.00;
	private JTextField txtSumizpdv;
	private JTextField txtSumiz_interna;
	private JTextField txtSumiz_izvoz;
	private JTextField txtSumosnovica;
	private JTextField txtSumpdv;
	private JTextField txtSumpdv_bh;
	private JTextField txtSumpdv_rs;
	private JTextField txtSumpdv_bc;

	/**
	 * List filter: onShow builds its SQL from whichever radio is selected, and the choice is
	 * stored as 1 to 4 in PomSet.properties.
	 */
	private JRadioButton radioPrikaziSve;
	private JRadioButton radioPrikaziMjesec;
	private JRadioButton radioPrikazi200;
	private JRadioButton radioPrikazi50;

	private DBTableModel mdlSpisak;

	public UnosKif(Application aApp) {
		super(aApp, 310);
		setTitle("Knjiga KIF-a");
		// The year is fixed when the frame is built and is used as the GODINA value whenever
		// Opcije.viseGodina is on.
		godina = Procedure.godina_preduzeca;

		// Only the text is set here; the vrsta field stays empty until saEkrana runs, so any
		// onShow before then filters VRSTA by an empty string.
		txtVrsta.setText("IF");
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);

		pack();
		
		// When ovlascenje differs from 4 and the ZABRANJENO_BRISANJE option is on, the third
		// component of pnlButtons is hidden.
		if (Procedure.ovlascenje != 4) {
			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			if(opcijaBezBrisanja) {
				pnlButtons.getComponent(2).setVisible(false);
			}
		}

		// Stored values 2, 3 and 4 select the month, 200 and 50 radios; any other value, including
		// 1, leaves the initially selected Prikaži sve. setSelected fires no ActionEvent, so the
		// list is not reloaded here and the choice takes effect at the next onShow. A read failure
		// is printed and the defaults stay.
		if (new File("./PomSet.properties").exists()) {
			try {
				PropertyResourceBundle rb = new PropertyResourceBundle(new FileInputStream("./PomSet.properties"));
				if (rb.containsKey("kifOpcijaPrikaza")) {
					radioPrikaziMjesec.setSelected(rb.getString("kifOpcijaPrikaza").equals("2"));
					radioPrikazi200.setSelected(rb.getString("kifOpcijaPrikaza").equals("3"));
					radioPrikazi50.setSelected(rb.getString("kifOpcijaPrikaza").equals("4"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		SwingUtil.setFocusTo(txtVrsta, true);

	}

	protected void initComponents() {
		txtVrsta = SwingUtil.createSelectAllTextField(25, true);
		txtVrsta.setDocument(new StringDocument(2));
		// Each input field gets a ProveraUnosaListener for this frame, so unosIspravanDo can be
		// run for it.
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrstaNaziv = SwingUtil.createReadOnlyTextField(206);
		// The listener is given table vrsta, key column VRSTA and column NAZIV for txtVrstaNaziv;
		// unosIspravanDo treats an empty name field as an unknown code.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
		txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));

		txtRedBroj = SwingUtil.createSelectAllTextField(95, true, JLabel.RIGHT);
		txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
		txtRedBroj.setDocument(new NumberDocument(9));

		txtRacun = SwingUtil.createSelectAllTextField(63, true, JLabel.RIGHT);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new StringDocument(20));
		txtRacun.addFocusListener(new SviPodaciZaSifruListener(this));
		
		txtMesec = SwingUtil.createSelectAllTextField(38, true, JLabel.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);
		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
		txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));

		txtSifras = SwingUtil.createSelectAllTextField(38, true, JLabel.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(175);
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));

		txtPdv_dod = SwingUtil.createSelectAllTextField(50, true, JLabel.LEFT);
		// Only 1 to 10 and X are accepted; unosIspravanDo writes X into this field whenever the
		// check reaches it.
		txtPdv_dod.setDocument(new SelectOneDocument(new String[] { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "X" }, true));
		txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

		txtDatum = SwingUtil.createSelectAllTextField(68, true);
		txtDatum.setDocument(new DateDocument());
		txtDatum.addFocusListener(new ProveraUnosaListener(this));

		txtGotovina = SwingUtil.createSelectAllTextField(25, true);
		txtGotovina.setDocument(new StringDocument(1));
		txtGotovina.addFocusListener(new ProveraUnosaListener(this));

		txtKomi = SwingUtil.createSelectAllTextField(50, true, JLabel.RIGHT);
		txtKomi.addFocusListener(new ProveraUnosaListener(this));
		txtKomi.setDocument(new NumberDocument(11));
		txtKomiNatpis = SwingUtil.createReadOnlyTextField(448);
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
		txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));

		txtIzpdv = SwingUtil.createSelectAllTextField(90, true, JLabel.RIGHT);
		txtIzpdv.addFocusListener(new ProveraUnosaListener(this));
		txtIzpdv.setDocument(new NumberDocument(9, 2));

		txtIz_interna = SwingUtil.createSelectAllTextField(90, true, JLabel.RIGHT);
		txtIz_interna.addFocusListener(new ProveraUnosaListener(this));
		txtIz_interna.setDocument(new NumberDocument(9, 2));

		txtIz_izvoz = SwingUtil.createSelectAllTextField(90, true, JLabel.RIGHT);
		txtIz_izvoz.addFocusListener(new ProveraUnosaListener(this));
		txtIz_izvoz.setDocument(new NumberDocument(9, 2));

		txtIzpdv_ne = SwingUtil.createSelectAllTextField(90, true, JLabel.RIGHT);
		txtIzpdv_ne.addFocusListener(new ProveraUnosaListener(this));
		txtIzpdv_ne.setDocument(new NumberDocument(9, 2));

		txtOsnovica = SwingUtil.createSelectAllTextField(95, true, JLabel.RIGHT);
		txtOsnovica.addFocusListener(new ProveraUnosaListener(this));
		txtOsnovica.setDocument(new NumberDocument(9, 2));

		txtPdv = SwingUtil.createSelectAllTextField(95, true, JLabel.RIGHT);
		txtPdv.setDocument(new NumberDocument(9, 2));
		txtPdv.addFocusListener(new ProveraUnosaListener(this));

		txtOsnovicane = SwingUtil.createSelectAllTextField(95, true, JLabel.RIGHT);
		txtOsnovicane.setDocument(new NumberDocument(9, 2));
		txtOsnovicane.addFocusListener(new ProveraUnosaListener(this));

		txtPdv_ne = SwingUtil.createSelectAllTextField(95, true, JLabel.RIGHT);
		txtPdv_ne.setDocument(new NumberDocument(9, 2));
		txtPdv_ne.addFocusListener(new ProveraUnosaListener(this));

		txtPdv_bh = SwingUtil.createSelectAllTextField(95, true, JLabel.RIGHT);
		txtPdv_bh.setDocument(new NumberDocument(9, 2));
		txtPdv_bh.addFocusListener(new ProveraUnosaListener(this));

		txtPdv_rs = SwingUtil.createSelectAllTextField(95, true, JLabel.RIGHT);
		txtPdv_rs.setDocument(new NumberDocument(9, 2));
		txtPdv_rs.addFocusListener(new ProveraUnosaListener(this));

		txtPdv_bc = SwingUtil.createSelectAllTextField(95, true, JLabel.RIGHT);
		txtPdv_bc.setDocument(new NumberDocument(9, 2));
		txtPdv_bc.addFocusListener(new ProveraUnosaListener(this));
		// After the last amount field, focus moves to the first component of pnlButtons.
		txtPdv_bc.setNextFocusableComponent(pnlButtons.getComponent(0));

		txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
		txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
		txtPdvDaNe.setDocument(new StringDocument(2));
		// txtKomi carries three listeners on the komt table, filling NAZIV, PDV and ENTITET into
		// three read-only fields. The PDV value in txtPdvDaNe decides in unosIspravanDo whether an
		// amount is required and which base amount is computed.
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV"));

		txtEntitet = SwingUtil.createReadOnlyTextField(35);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(3));
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET"));

		txtSumizpdv = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumiz_interna = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumiz_izvoz = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumosnovica = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumpdv = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumpdv_bh = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumpdv_rs = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);
		txtSumpdv_bc = SwingUtil.createReadOnlyTextField(80, SwingConstants.RIGHT);

		// The first radio starts selected; all four send their actions to actionPerformed, which
		// reloads the list and totals.
		radioPrikaziSve = SwingUtil.createJRadioButton("Prikaži sve", true);
		radioPrikaziMjesec = SwingUtil.createJRadioButton("Zadnji " + Nazivi.mjesec(false), false);
		radioPrikazi200 = SwingUtil.createJRadioButton("Zadnjih 200", false);
		radioPrikazi50 = SwingUtil.createJRadioButton("Zadnjih 50", false);
		radioPrikaziSve.addActionListener(this);
		radioPrikaziMjesec.addActionListener(this);
		radioPrikazi200.addActionListener(this);
		radioPrikazi50.addActionListener(this);
	}

	@Override
	public void onShow() {
		// Rows are listed newest first, so LIMIT keeps the highest numbers. The month filter keeps
		// only the highest MESECID of the same company, year and kind.
		String SQL_LIST = "select KIF.REDBROJ as 'Red_br',"
				+ " KIF.RACUN as 'Racun',"
				+ "KIF.DATUM as 'Datum',"
				+ "KOMT.SIFRA as 'Komit',"
				+ "KIF.IZPDV as 'Izpdv',"
				+ "KIF.IZ_INTERNA as 'Iz_int',"
				+ "KIF.IZ_IZVOZ as 'Iz_izvoz',"
				+ "KIF.OSNOVICA 'Osnovica',"
				+ "KIF.PDV 'Pdv', "
				+ "KIF.PDV_BH 'Pdv_bh', "
				+ "KIF.PDV_RS 'Pdv_rs',"
				+ "KIF.PDV_BC 'Pdv_bc' "
				+ "from kif as KIF " + " LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KIF.KOMTID "
				+ " where KIF.SIFRAP= ? " + (Opcije.viseGodina ? (" AND GODINA=? ") : "") + "   AND KIF.VRSTA= ?"
				+ (radioPrikaziMjesec.isSelected() ? " AND KIF.MESECID IN(SELECT MAX(K2.MESECID) FROM kif AS K2 WHERE K2.SIFRAP=KIF.SIFRAP AND K2.VRSTA=KIF.VRSTA"+(Opcije.viseGodina ? " AND K2.GODINA=KIF.GODINA" : "")+")" : "")
				+ "  ORDER BY KIF.REDBROJ desc"
				+ (radioPrikazi200.isSelected() ? " LIMIT 200" : radioPrikazi50.isSelected() ? " LIMIT 50" : "");
		// Parameters must follow the placeholder order: company, then year only when viseGodina
		// adds GODINA=?, then kind. The month subquery and the LIMIT clause take no parameters.
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (Opcije.viseGodina)
			params.add(godina);
		// The kind comes from the vrsta field as last read by saEkrana, not from the text field.
		params.add(new String(vrsta));
		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

	/**
	 * Runs only once the model has columns, i.e. after a query; the column names must match the
	 * aliases in the SQL of onShow.
	 */
	protected void configureTable() {
		if (mdlSpisak.getColumnCount() != 0) {
			getTable().setModel(mdlSpisak);
			SwingUtil.setColumn(tblSpisak, "Red_br", 45, 70, 85);
			SwingUtil.setColumn(tblSpisak, "Racun", 55, 75, 95);
			SwingUtil.setColumn(tblSpisak, "Datum", 60, 65, 85);
			SwingUtil.setColumn(tblSpisak, "Komit", 50, 60, 85);
			SwingUtil.setColumn(tblSpisak, "Izpdv", 75, 80, 100);
			SwingUtil.setColumn(tblSpisak, "Iz_int", 75, 80, 100);
			SwingUtil.setColumn(tblSpisak, "Iz_izvoz", 75, 80, 100);
			SwingUtil.setColumn(tblSpisak, "Osnovica", 75, 80, 100);
			SwingUtil.setColumn(tblSpisak, "Pdv", 75, 80, 100);
			SwingUtil.setColumn(tblSpisak, "Pdv_bh", 75, 80, 100);
			SwingUtil.setColumn(tblSpisak, "Pdv_rs", 75, 80, 100);
			SwingUtil.setColumn(tblSpisak, "Pdv_bc", 75, 80, 100);
			super.configureTable();
		}
	}

	@Override
	public void saEkrana() {

		// All texts are trimmed; blank or unparsable numbers become 0 through the defaults, and
		// unparsable amounts become 0.00.
		vrsta = txtVrsta.getText().trim();

		redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);

		racun = txtRacun.getText().trim();

		mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);

		sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);

		pdv_dod = txtPdv_dod.getText().trim();

		datum = Util.strToDate(txtDatum.getText().trim());

		gotovina = txtGotovina.getText().trim();

		komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);

		izpdv = NumberUtil.strToDoubleDef(txtIzpdv.getText().trim(), 0.00);

		 iz_interna = NumberUtil.strToDoubleDef(txtIz_interna.getText().trim(), 0.00);

		iz_izvoz = NumberUtil.strToDoubleDef(txtIz_izvoz.getText().trim(), 0.00);

		izpdv_ne = NumberUtil.strToDoubleDef(txtIzpdv_ne.getText().trim(), 0.00);

		osnovica = NumberUtil.strToDoubleDef(txtOsnovica.getText().trim(), 0.00);

		pdv = NumberUtil.strToDoubleDef(txtPdv.getText().trim(), 0.00);

		osnovicane = NumberUtil.strToDoubleDef(txtOsnovicane.getText().trim(), 0.00);

		pdv_ne = NumberUtil.strToDoubleDef(txtPdv_ne.getText().trim(), 0.00);

		pdv_bh = NumberUtil.strToDoubleDef(txtPdv_bh.getText().trim(), 0.00);

		pdv_rs = NumberUtil.strToDoubleDef(txtPdv_rs.getText().trim(), 0.00);

		pdv_bc = NumberUtil.strToDoubleDef(txtPdv_bc.getText().trim(), 0.00);

	}

	@Override
	public void naEkran() {

		// Key fields are overwritten only for a found row; when none was found the user's kind,
		// number and month stay while the other fields are cleared. Amounts are shown through
		// double concatenation, so 100 appears as 100.0.
		if (slogPronadjen) {
			txtVrsta.setText(String.valueOf(vrsta));
			txtRedBroj.setText(String.valueOf(redbroj));
			txtMesec.setText(slogPronadjen ? mesec + "" : "");
		}
		txtRacun.setText(slogPronadjen ? racun : "");
		
		txtSifras.setText(slogPronadjen ? sifras + "" : "");

		txtPdv_dod.setText(slogPronadjen ? pdv_dod : "");

		txtDatum.setText(slogPronadjen ? Util.formatDate(datum) : "");

		txtGotovina.setText(slogPronadjen ? gotovina : "");

		txtKomi.setText(slogPronadjen ? komi + "" : "");

		txtIzpdv.setText(slogPronadjen ? izpdv + "" : "");

		txtIz_interna.setText(slogPronadjen ? iz_interna + "" : "");

		txtIz_izvoz.setText(slogPronadjen ? iz_izvoz + "" : "");

		txtIzpdv_ne.setText(slogPronadjen ? izpdv_ne + "" : "");

		txtOsnovica.setText(slogPronadjen ? osnovica + "" : "");

		txtPdv.setText(slogPronadjen ? pdv + "" : "");

		txtOsnovicane.setText(slogPronadjen ? osnovicane + "" : "");

		txtPdv_ne.setText(slogPronadjen ? pdv_ne + "" : "");

		txtPdv_bh.setText(slogPronadjen ? pdv_bh + "" : "");

		txtPdv_rs.setText(slogPronadjen ? pdv_rs + "" : "");

		txtPdv_bc.setText(slogPronadjen ? pdv_bc + "" : "");

		// The four coded fields changed text without user input, so their NazivPoKljucuListener is
		// triggered here for the name and flag fields that unosIspravanDo checks.
		NazivPoKljucuListener.odreagujZa(txtVrsta);
		NazivPoKljucuListener.odreagujZa(txtMesec);
		NazivPoKljucuListener.odreagujZa(txtSifras);
		NazivPoKljucuListener.odreagujZa(txtKomi);
	}

	@Override
	public boolean unosIspravanDo(Component aControl) {
		// Checks run in form order, and each field returns true where it is itself the control
		// being checked. Checking field X therefore validates only the fields placed before it,
		// and the first failure shows a message, moves focus there and returns false.
		saEkrana();

		// Whenever the kind field itself is checked, its text is set back to IF.
		if (aControl == txtVrsta) {
			txtVrsta.setText("IF");
			return true;
		}
		if (vrsta.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// An empty name field means the lookup found no vrsta row for the code.
		if (txtVrstaNaziv.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu  IF,KA,KV,OT,MN,IK !");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// The comparison ignores case, so for example "if" or "Ka" pass.
		if (!"IF".equalsIgnoreCase(vrsta) && !"KA".equalsIgnoreCase(vrsta) && !"KV".equalsIgnoreCase(vrsta)
				&& !"OT".equalsIgnoreCase(vrsta) && !"MN".equalsIgnoreCase(vrsta) && !"IK".equalsIgnoreCase(vrsta)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste promjene IF,KA,KV,OT,MN,IK !");
			SwingUtil.setFocusTo(txtVrsta, true);
			return false;
		}
		// Checking the number field reloads the list for the entered kind, refreshes the totals
		// and passes the same company, year and kind filter to PrviSlobodanBrojListener.pronadji
		// for table kif and column REDBROJ.
		if (aControl == txtRedBroj) {
			onShow();
			podesiSaldo();
			ArrayList<Object> paramsDok = new ArrayList<>();
			paramsDok.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina)
				paramsDok.add(godina);
			paramsDok.add(txtVrsta.getText().trim());
			PrviSlobodanBrojListener.pronadji(txtRedBroj, "kif", "REDBROJ",
					" where SIFRAP=? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA=? ", paramsDok);
			return true;
		}
		// A blank or non-numeric number was turned into 0 by saEkrana and is rejected here.
		if (redbroj == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
			SwingUtil.setFocusTo(txtRedBroj, true);
			return false;
		}

		if (aControl == txtRacun) {
			return true;
		}
		if (racun.length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
			SwingUtil.setFocusTo(txtRacun, true);
			return false;
		}

		if (aControl == txtMesec) {
			return true;
		}
		if (mesec == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjeseca.");
			SwingUtil.setFocusTo(txtMesec, true);
			return false;
		}
		if (mesec != 0) {
			if(Opcije.mesecpred) {
				// The mesec row is matched by code, and by company too when Opcije.mesecpred is
				// on. The month is refused when its name field is empty or its STATUS equals D in
				// any case.
				dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			}
			dodajUslov("SIFRA", mesec);
			CursorTableModel rs = findCol("mesec", "STATUS");
			status = (!rs.isEmpty()) ? rs.getStringAtCol("STATUS") : "";
			SystemOut.println("status22222***********************" + status);
			if (txtMesecNatpis.getText().length() == 0 || status.equalsIgnoreCase("D")) {
				SystemOut.println("status***********************" + status);
				SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
				SwingUtil.setFocusTo(txtMesec, true);
				return false;
			}
		}
		if (aControl == txtSifras) {
			return true;
		}
		// The skla code is optional: 0 passes, while a nonzero code needs a name found for it.
		if ((sifras != 0) && (txtSifrasNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSifras, true);
			return false;
		}

		if (aControl == txtPdv_dod) {
			txtPdv_dod.setText("X");
			txtPdv_dod.selectAll();
			return true;
		}

		if (aControl == txtDatum) {
			return true;
		}
		if (datum == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		// The text is expected as dd.mm.yyyy, so the characters from index 6 are the year, and it
		// must equal the company year.
		if (NumberUtil.strToIntDef(txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu !");
			SwingUtil.setFocusTo(txtDatum, true);
			return false;
		}
		

		if (aControl == txtGotovina) {
			return true;
		}
		// The cash field may be empty or G in any case.
		if (txtGotovina.getText().length() != 0
				&& !txtGotovina.getText().equalsIgnoreCase("G")) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite G - gotovina.");
			SwingUtil.setFocusTo(txtGotovina, true);
			return false;
		}

		if (aControl == txtKomi) {
			return true;
		}
		// Either G for cash or a komt code must be given.
		if ((!txtGotovina.getText().equalsIgnoreCase("G")) && (komi == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite G za gotovinu ili šifru komitenta za poreske fakture.");
			SwingUtil.setFocusTo(txtGotovina, true);
			return false;
		}
		if ((komi != 0) && (txtKomiNatpis.getText().length() == 0)) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomi, true);
			return false;
		}

		if (aControl == txtIzpdv) {
			return true;
		}
		// An amount with VAT is required when a komt code is entered and its PDV flag is D.
		if (txtKomi.getText().length() != 0 && txtPdvDaNe.getText().trim().equalsIgnoreCase("D") && izpdv == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos PDV-a .");
			SwingUtil.setFocusTo(txtIzpdv, true);
			return false;
		}
		if (aControl == txtIz_interna) {
			return true;
		}

		if (aControl == txtIz_izvoz) {
			return true;
		}

		if (aControl == txtIzpdv_ne) {
			return true;
		}
		// base amount is the gross amount without the 17% VAT
		if (aControl == txtOsnovica) {
			// Filled in only when the base is still 0, verzija is not S and the PDV flag is D.
			// With izpdv 117.00: 117 - 117 * 17 / 117 = 117 - 17 = 100.00.
			if ((osnovica == 0) && (!Opcije.verzija.equalsIgnoreCase("S"))
					&& (txtPdvDaNe.getText().trim().equalsIgnoreCase("D"))) {
				osnovica = NumberUtil.round(izpdv - izpdv * 17 / 117, 2);
				txtOsnovica.setText(String.valueOf(osnovica));
				txtOsnovica.selectAll();
			}
			return true;
		}

		if (aControl == txtPdv) {
			// When a base is present the VAT is recomputed as the difference and replaces any
			// typed value; with 117.00 and 100.00 that gives 17.00.
			if (osnovica != 0) {
				pdv = NumberUtil.round(izpdv - osnovica, 2);
				txtPdv.setText(String.valueOf(pdv));
			}
			return true;
		}

		if (aControl == txtOsnovicane) {
			// Same computation as for the base above, but only for a komt row whose PDV flag is
			// not D, filling the second base field.
			if ((osnovicane == 0) && (!Opcije.verzija.equalsIgnoreCase("S"))
					&& (!txtPdvDaNe.getText().trim().equalsIgnoreCase("D"))) {
				osnovicane = NumberUtil.round(izpdv - izpdv * 17 / 117, 2);
				txtOsnovicane.setText(String.valueOf(osnovicane));
				txtOsnovicane.selectAll();
			}
			return true;
		}

		if (aControl == txtPdv_ne) {
			if (osnovicane != 0) {
				// The result also goes into the Pdv RS text field; the pdv_rs field takes it only
				// at the next saEkrana.
				pdv_ne = NumberUtil.round(izpdv - osnovicane, 2);
				txtPdv_ne.setText(String.valueOf(pdv_ne));
				txtPdv_rs.setText(String.valueOf(pdv_ne));
			}
			return true;
		}

		if (aControl == txtPdv_bh) {
			return true;
		}

		if (aControl == txtPdv_rs) {
			return true;
		}

		if (aControl == txtPdv_bc) {
			return true;
		}

		// Any other control, such as a button, passes once every check above has passed.
		return true;
	}

	/**
	 * Re-reads the row by the entered key, stops when none exists or the form fails its checks,
	 * then asks for confirmation before the superclass delete runs.
	 */
	public void deletePressed(Component aControl) {
		citanje();
		if (!slogPronadjen) {
			return;
		}
		if (!unosIspravanDo(aControl)) {
			return;
		}
		// The confirmation text names the row by its number.
		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, ("Stavku \"" + redbroj + "\""));
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}
	
	public void printPressed(Component aControl) {
		// The report form gets the vrsta field as last read, not the current text.
		IzvKifa form = new IzvKifa(application, vrsta);
		application.showFrame(form);
	}
	
	/**
	 * This screen reads no separate item, so it always reports none.
	 */
	public boolean citanjeStavke() {
		return false;
	}

	public boolean upis() {
		// When the company name equals this string, inserts stop at 500 or more kif rows; the
		// count covers every company unless Opcije.demo limits it to this one.
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija Primjerak")) {
			CursorTableModel slogovi = DataCollector
					.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM kif"
							+ (Opcije.demo ? " WHERE SIFRAP=" + Procedure.sifra_preduzeca : ""), null);
			int br_slogova = (!slogovi.isEmpty()) ? slogovi.getIntAtCol("SLOGOVI") : 0;

			if (br_slogova >= 500) {
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return false;
			}
		}
		// Codes are turned into IDs: mesec by code plus company when mesecpred is on, skla always
		// by company and code, komt by code plus company when komtpred is on. A code without a
		// matching row is stored as ID 0.
		if(Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", mesec);
		CursorTableModel rs = findCol("mesec", "ID");
		mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		if(Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komi);
		rs = findCol("komt", "ID");
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		// The key columns go in as conditions and the remaining columns as values for insertTab.
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		dodajUpis("RACUN", racun);
		dodajUpis("MESECID", mesecid);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("PDV_DOD", pdv_dod);
		// A null date is written as the fixed date parsed here.
		dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("GOTOVINA", gotovina);
		dodajUpis("KOMTID", komtid);
		dodajUpis("IZPDV", izpdv);
		dodajUpis("IZ_INTERNA", iz_interna);
		dodajUpis("IZ_IZVOZ", iz_izvoz);
		dodajUpis("IZPDV_NE", izpdv_ne);
		dodajUpis("OSNOVICA", osnovica);
		dodajUpis("PDV", pdv);
		dodajUpis("OSNOVICANE", osnovicane);
		dodajUpis("PDV_NE", pdv_ne);
		dodajUpis("PDV_BH", pdv_bh);
		dodajUpis("PDV_RS", pdv_rs);
		dodajUpis("PDV_BC", pdv_bc);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		boolean result = insertTab("kif");
		// With slogPronadjen false, naEkran clears all but the kind, number and month, leaving the
		// key for the next entry.
		slogPronadjen = false;
		
		naEkran();
		return result;
	}

	public boolean brisanje() {
		// The option read here decides whether the rows after the deleted one are renumbered.
		boolean brisanje_ne_radi_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		boolean result = deleteTab("kif");
		// renumber the following rows to close the gap
		if(result && !brisanje_ne_radi_update) {
			// With rows 1 to 8 and row 5 deleted, rows 6, 7 and 8 become 5, 6 and 7. The
			// parameters follow the placeholders: company, optional year, kind, deleted number.
			ArrayList<Object> paramsUpdate = new ArrayList<Object>();
        	paramsUpdate.add(Procedure.sifra_preduzeca);
        	if (Opcije.viseGodina)
        		paramsUpdate.add(new Integer(godina));
        	paramsUpdate.add(vrsta);
        	paramsUpdate.add(redbroj);
			IzmjenaPoljaZaDokument.izmjeniPolje((brisanje_ne_radi_update ? "REDBROJ" : "REDBROJ-1"), "kif", "REDBROJ"," WHERE SIFRAP = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
		}
		return result;
	}

	@Override
	public void posleUspeleAkcije() {
		// After a successful action the list and totals are refreshed, and running the
		// number-field check reloads the list again and proposes the next number.
		mdlSpisak.requery();
		podesiSaldo();
		spoljnaPronadjena = false;
		naEkranTab2();
		unosIspravanDo(txtRedBroj);
		SwingUtil.setFocusTo(txtRedBroj, true);
	}

	@Override
	public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
		// Column 0 is the Red_br alias of the list query.
		txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
		if (aEditMode) {
			SwingUtil.setFocusTo(txtRedBroj, true);
		} else {
			// Outside edit mode, the listener attached to txtRacun is triggered for the chosen
			// number.
			SviPodaciZaSifruListener.odreagujZa(txtRacun);
		}
	}

	@Override
	public boolean citanjeTab2() {
		return false;
	}

	@Override
	protected void layoutComponentsSaldo(Container aContainer) {
		// Two rows: the Dodati red button, the label and the eight totals, then the four filter
		// radios.
		JPanel content = createGridPane(0, 1);
		JButton btnRed = createButton(new IzvStampaPodatakaAction(this, "Dodati red", ""));
		JPanel row = createFlowPane(2, 2);
		JLabel lblSaldo = SwingUtil.createJLabel("SALDO:", 75);
		row.add(btnRed);
		row.add(lblSaldo);
		row.add(txtSumizpdv);
		row.add(txtSumiz_interna);
		row.add(txtSumiz_izvoz);
		row.add(txtSumosnovica);
		row.add(txtSumpdv);
		row.add(txtSumpdv_bh);
		row.add(txtSumpdv_rs);
		row.add(txtSumpdv_bc);
		content.add(row);
		row = createFlowPane(2, 2);
		// The blank label is as wide as the button and label together, so the radios line up under
		// the totals.
		row.add(SwingUtil.createJLabel(" ", (btnRed.getPreferredSize().width + lblSaldo.getPreferredSize().width)));
		ArrayList<JRadioButton> rBtns = new ArrayList<>();
		rBtns.add(radioPrikaziSve);
		rBtns.add(radioPrikaziMjesec);
		rBtns.add(radioPrikazi200);
		rBtns.add(radioPrikazi50);
		row.add(SwingUtil.createRadioGroupPane(rBtns, 1, 4));
		content.add(row);
		aContainer.add(content);
	}

	@Override
	protected void layoutComponentsUnos(Container aContainer) {
		// Each label row is built with its fields, and the next row holds the same fields in the
		// same order, so every label sits above its field.
		JPanel content = createGridPane(6, 1);
		content.setOpaque(false);

		JPanel row = createFlowPane(2, 2);
		row.add(SwingUtil.createJLabel("KIF: ", 70));
		row.add(txtVrsta);
		row.add(txtVrstaNaziv);
		row.add(SwingUtil.createJLabel("Redni broj:", 91));
		row.add(txtRedBroj);
		content.add(row);

		row = createFlowPane(2, 2);
		row.add(SwingUtil.createJLabel("Račun", txtRacun, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Mesec", txtMesec, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Sklad", txtSifras, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("D PDV", txtPdv_dod, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Datum", txtDatum, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Got.", txtGotovina, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Komitent", txtKomi, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Iznos sa PDV", txtIzpdv, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Izlaz-interni", txtIz_interna, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Izlaz-izvoz", txtIz_izvoz, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Ostale fakture", txtIzpdv_ne, SwingConstants.RIGHT, 12));
		row.add(SwingUtil.createJLabel("Osnovica", txtOsnovica, SwingConstants.RIGHT, 12));
		content.add(row);
		row = createFlowPane(2, 2);
		row.add(txtRacun);
		row.add(txtMesec);
		row.add(txtSifras);
		row.add(txtPdv_dod);
		row.add(txtDatum);
		row.add(txtGotovina);
		row.add(txtKomi);
		row.add(txtIzpdv);
		row.add(txtIz_interna);
		row.add(txtIz_izvoz);
		row.add(txtIzpdv_ne);
		row.add(txtOsnovica);
		content.add(row);

		row = createFlowPane(2, 2);
		row.add(SwingUtil.createJLabel("Iznos PDV", txtPdv, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("KUPCI KOJI NISU    ", 230, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Osnovica za PDV", txtOsnovicane, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Iznos PDV-a", txtPdv_ne, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Pdv FBH", txtPdv_bh, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Pdv RS", txtPdv_rs, SwingConstants.RIGHT));
		row.add(SwingUtil.createJLabel("Pdv BČ", txtPdv_bc, SwingConstants.RIGHT));
		content.add(row);
		row = createFlowPane(2, 2);
		row.add(txtPdv);
		row.add(SwingUtil.createJLabel("PORESKI OBVEZNICI    ", 230, SwingConstants.RIGHT));
		row.add(txtOsnovicane);
		row.add(txtPdv_ne);
		row.add(txtPdv_bh);
		row.add(txtPdv_rs);
		row.add(txtPdv_bc);
		content.add(row);

		row = createFlowPane(2, 2);
		row.add(txtSifrasNatpis);
		row.add(txtMesecNatpis);
		row.add(txtKomiNatpis);
		row.add(txtPdvDaNe);
		row.add(txtEntitet);
		content.add(row);
		aContainer.add(content);
	}

	@Override
	public void naEkranStavku() {
	}

	@Override
	public void naEkranTab2() {
	}

	@Override
	public boolean citanje() {
		// Takes the key from the screen, reloads the list and totals, then reads the kif row for
		// company, optional year, kind and number.
		saEkrana();
		onShow();
		podesiSaldo();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		CursorTableModel rs = readTab("kif");
		// When no row is found every field falls back to empty, zero or null.
		slogPronadjen = !rs.isEmpty();
		racun = slogPronadjen ? rs.getStringAtCol("RACUN") : "";
		mesecid = slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
		sklaid = slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
		pdv_dod = slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
		komtid = slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
		datum = slogPronadjen ? rs.getDateAtCol("DATUM") : null;
		izpdv = slogPronadjen ? rs.getDoubleAtCol("IZPDV") : 0.00;
		iz_interna = slogPronadjen ? rs.getDoubleAtCol("IZ_INTERNA") : 0.00;
		iz_izvoz = slogPronadjen ? rs.getDoubleAtCol("IZ_IZVOZ") : 0.00;
		izpdv_ne = slogPronadjen ? rs.getDoubleAtCol("IZPDV_NE") : 0.00;
		osnovica = slogPronadjen ? rs.getDoubleAtCol("OSNOVICA") : 0.00;
		pdv = slogPronadjen ? rs.getDoubleAtCol("PDV") : 0.00;
		osnovicane = slogPronadjen ? rs.getDoubleAtCol("OSNOVICANE") : 0.00;
		pdv_ne = slogPronadjen ? rs.getDoubleAtCol("PDV_NE") : 0.00;
		pdv_bh = slogPronadjen ? rs.getDoubleAtCol("PDV_BH") : 0.00;
		pdv_rs = slogPronadjen ? rs.getDoubleAtCol("PDV_RS") : 0.00;
		pdv_bc = slogPronadjen ? rs.getDoubleAtCol("PDV_BC") : 0.00;
		gotovina = slogPronadjen ? rs.getStringAtCol("GOTOVINA") : "";
		// The stored IDs are turned back into codes by ID alone; with no row found the lookups run
		// with ID 0.
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA");
		sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", mesecid);
		rs = findCol("mesec", "SIFRA");
		mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		
		return slogPronadjen;
	}

	public void podesiSaldo() {
			// The totals come from mdlSpisak, so they cover only the rows the current filter
			// lists; the keys must match the aliases in onShow.
			Map<String, Double> saldaKolona =
        Procedure
          .vratiSaldoZaKolone(
		mdlSpisak, new String[] {"Izpdv", "Iz_int", "Iz_izvoz", "Osnovica", "Pdv", "Pdv_bh", "Pdv_rs", "Pdv_bc"}
        );
		Sumizpdv=NumberUtil.round(saldaKolona.get("Izpdv").doubleValue(),2);
		Sumiz_interna=NumberUtil.round(saldaKolona.get("Iz_int").doubleValue(),2);
		Sumiz_izvoz=NumberUtil.round(saldaKolona.get("Iz_izvoz").doubleValue(),2);
		Sumosnovica=NumberUtil.round(saldaKolona.get("Osnovica").doubleValue(),2);
		Sumpdv=NumberUtil.round(saldaKolona.get("Pdv").doubleValue(),2);
		Sumpdv_bh=NumberUtil.round(saldaKolona.get("Pdv_bh").doubleValue(),2);
		Sumpdv_rs=NumberUtil.round(saldaKolona.get("Pdv_rs").doubleValue(),2);
		Sumpdv_bc=NumberUtil.round(saldaKolona.get("Pdv_bc").doubleValue(),2);
		txtSumizpdv.setText(Sumizpdv+"");
		txtSumiz_interna.setText(Sumiz_interna+"");
		txtSumiz_izvoz.setText(Sumiz_izvoz+"");
		txtSumosnovica.setText(Sumosnovica+"");
		txtSumpdv.setText(Sumpdv+"");
		txtSumpdv_bh.setText(Sumpdv_bh+"");
		txtSumpdv_rs.setText(Sumpdv_rs+"");
		txtSumpdv_bc.setText(Sumpdv_bc+"");
		super.podesiSaldo();
	}

	// inserts a copy of the entered row right after it, shifting the following rows up by one
	public void printPressed(Component aControl, String aName, String aReport) {
		// No form validation runs here; only the month lock of the stored row can stop the insert.
		saEkrana();
		if (redbroj != 0) {
		}
		
		if (sifras != 0) {
		}
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		CursorTableModel rs = findCol("skla", "ID");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		// The parameters for the shift below follow its placeholders: company, optional year,
		// kind, entered number.
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
    	paramsUpdate.add(Procedure.sifra_preduzeca);
    	if (Opcije.viseGodina)
    		paramsUpdate.add(new Integer(godina));
    	paramsUpdate.add(vrsta);
    	paramsUpdate.add(redbroj);
		if(Opcije.mesecpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", mesec);
		// This month lookup uses readTab and takes the ID column of the found row.
		rs = readTab("mesec");
		mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", sifras);
		rs = findCol("skla", "ID");
		sklaid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;

		if(Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komi);
		rs = findCol("komt", "ID");
		komtid = (!rs.isEmpty()) ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		// The month of the stored row with the entered number is checked; when that row is missing
		// its mesecid is 0 and the check is skipped. A locked month shows a message and returns
		// before anything is changed.
		rs = findCol("kif", "mesecid");
		int pom_mesecid = (!rs.isEmpty()) ? rs.getIntAtCol("mesecid") : 0;
		if (pom_mesecid != 0) {
			dodajUslov("ID", pom_mesecid);
			rs = findCol("mesec", "status");
			boolean status = (!rs.isEmpty()) ? rs.getBoolEunAtCol("status") : false;
			SystemOut.println("Citanje statusa********************" + status);
			if (status) {
				SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
				return;
			}
		}
		// With rows 1 to 8 and number 5 entered, rows 6, 7 and 8 become 7, 8 and 9, so number 6 is
		// free for the copy.
		IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kif", "REDBROJ"," WHERE SIFRAP = ? " + (Opcije.viseGodina ? " AND GODINA=? " : "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina)
			dodajUslov("GODINA", godina);
		dodajUslov("VRSTA", vrsta);
		// The copy goes into the number freed by the shift above.
		dodajUslov("REDBROJ", redbroj + 1);
		dodajUpis("RACUN", racun);
		dodajUpis("MESECID", mesecid);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("PDV_DOD", pdv_dod);
		dodajUpis("DATUM", datum == null ? Util.strToDate("01.01.0001") : datum);
		dodajUpis("GOTOVINA", gotovina);
		dodajUpis("KOMTID", komtid);
		dodajUpis("IZPDV", izpdv);
		dodajUpis("IZ_INTERNA", iz_interna);
		dodajUpis("IZ_IZVOZ", iz_izvoz);
		dodajUpis("IZPDV_NE", izpdv_ne);
		dodajUpis("OSNOVICA", osnovica);
		dodajUpis("PDV", pdv);
		dodajUpis("OSNOVICANE", osnovicane);
		dodajUpis("PDV_NE", pdv_ne);
		dodajUpis("PDV_BH", pdv_bh);
		dodajUpis("PDV_RS", pdv_rs);
		dodajUpis("PDV_BC", pdv_bc);
		insertTab("kif");
		mdlSpisak.requery();
		podesiSaldo();
		SwingUtil.setFocusTo(txtRedBroj, true);
		// The number field then shows the copy's number, 6 in the example above.
		txtRedBroj.setText((redbroj+1)+ "");
		SwingUtil.setFocusTo(txtRacun, true);
	}
	

	/**
	 * Reloads the list and totals, filtering by the vrsta field as last read.
	 */
	public void actionPerformed(ActionEvent e) {
		onShow();
		podesiSaldo();
	}
	/**
	 * Keeps the keys already in PomSet.properties and writes back the list filter setting.
	 */
	public void onClose() {
		Properties properties = new Properties();
		File file = new File("./PomSet.properties");
		String comments = "Java settings";
		if (file.exists()) {
			try {
				properties.load(new FileInputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The header comment is taken from FileRead.readLine of the file with every # removed,
			// because store adds its own comment sign.
			comments = FileRead.readLine(file.getAbsolutePath()).replaceAll("#", "");
		}
		// The values match the ones the constructor reads: 4 for 50 rows, 3 for 200, 2 for the
		// month and 1 for all.
		properties.setProperty("kifOpcijaPrikaza", radioPrikazi50.isSelected() ? "4" : (radioPrikazi200.isSelected() ? "3" : (radioPrikaziMjesec.isSelected() ? "2" : "1")));
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Any write failure is printed to the error stream and the frame closes without the
			// setting saved.
			properties.store(out, comments);
			out.flush();
			out.close();
		} catch (Exception x) {
			System.err.println(x);
		}
	}
}
