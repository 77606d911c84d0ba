/*
 * Runs a Swing entry screen for rows of the kuf_cg table, each keyed by company code, an optional
 * year, a document kind (vrsta) and a running number (redbroj). saEkrana copies the inputs into
 * member fields, and unosIspravanDo checks them in a fixed order up to the field being left. upis
 * writes a row, brisanje removes one, and citanje reads one back for naEkran to show. The list
 * (onShow) and the totals row (podesiSaldo) filter on the same company, year and kind key, so the
 * two are refreshed together after a kind is chosen and after every successful action. The
 * three-argument printPressed inserts the entered values as a new row just after the current
 * number, moving later numbers up.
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
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.ui.UnosFrame;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class UnosKufCg extends PrometFrame
{
	private static final long serialVersionUID = -4255821557716224068L;

	boolean opcija_pdv_po_posebnoj_semi=false;

	
	/**
	 * Sums the eight amount columns over every row of one company and kind. podesiSaldo reads the
	 * result by position, so the column order here must stay as it is. The GODINA clause is
	 * appended when the class is loaded. The parameter list built in podesiSaldo adds a year under
	 * the same Opcije.viseGodina flag, so the placeholders and parameters line up only while that
	 * flag keeps its load-time value.
	 */
	public static final String SQL_SALDO="select  "
			+ "sum(OSLOBODJENE_PDV) AS SumOslobodjene_pdv,sum(VRED_OPOREZIVE) AS SumVred_oporezive,sum(DOMACE_7) AS SumDomace_7,sum(DOMACE_19) AS SumDomace_19,sum(USLUGE_INO_7) AS SumUsluge_ino_7,sum(USLUGE_INO_19) AS SumUsluge_ino_19,sum(PAUSAL_5) AS SumPausal_5,sum(UKUPAN_IZNOS) AS SumUkupan_iznos  from kuf_cg  where SIFRAP= ? "
	+(Opcije.viseGodina ? " AND GODINA=? " : "")
	+"  AND VRSTA= ?";
	
	/**
	 * Set from Procedure.godina_preduzeca in the constructor. It is used as the GODINA key only
	 * when Opcije.viseGodina is on.
	 */
	private int godina=0;
	/**
	 * Document kind, part of every key. It stays empty until saEkrana first reads txtVrsta, so a
	 * list built before that filters on an empty kind.
	 */
	private String vrsta="";
	/**
	 * Running number within one company, year and kind. A value of 0 means nothing parsable was
	 * entered, and unosIspravanDo rejects it.
	 */
	private int redbroj=0;
	private String racun="";
	private int mesec=0;
	
	/**
	 * Screen code for a skla row. upis and the three-argument printPressed turn it into sklaid,
	 * and citanje turns sklaid back into it. A value of 0 passes validation.
	 */
	private int sifras=0;
	/**
	 * The three dates are null whenever Util.strToDate could not parse the field text.
	 * unosIspravanDo rejects null for each of them.
	 */
	private Date datum_prijema=null;
	private Date datum_knjizenja=null;
	
	private Date datum_izdavanja=null;
	/**
	 * Screen code for a komt row, stored as komtid. citanje maps the stored ID back to this code.
	 */
	private int komi=0;
	private double oslobodjene_pdv=0;
	private double vred_oporezive=0;
	private double ukupan_iznos=0;
	private double domace_7=0; 
	private double domace_19=0;
	private double usluge_ino_7=0;
	private double usluge_ino_19=0;
	private double pausal_5=0;
	/**
	 * The Sum fields hold the totals last loaded by podesiSaldo and are shown rounded to two
	 * decimals in the saldo row.
	 */
	private double SumOslobodjene_pdv=0;
	private double SumVred_oporezive=0;
	private double SumUkupan_iznos=0;
	private double SumDomace_7=0; 
	private double SumDomace_19=0;
	private double SumUsluge_ino_7=0;
	private double SumUsluge_ino_19=0;
	private double SumPausal_5=0;
	/**
	 * komtid, sklaid and mesecid are the database IDs actually written to kuf_cg. A lookup that
	 * finds nothing leaves 0.
	 */
	private int komtid=0;
	private int sklaid=0;
	
	private int mesecid=0;
	/**
	 * STATUS of the chosen mesec row. unosIspravanDo treats "D" as a locked month.
	 */
	private String status="";

	/* Components */

	private JTextField txtVrsta;
	/**
	 * Leaving this field makes unosIspravanDo refresh the list and totals and propose the first
	 * free number for the current kind.
	 */
	private JTextField txtRedBroj;

	private JTextField txtRacun;
	private JTextField txtMesec;
	/**
	 * Filled by a NazivPoKljucuListener from the mesec table. unosIspravanDo takes empty text here
	 * to mean the month code was not found.
	 */
	private JTextField txtMesecNatpis;
	private JTextField txtSifras;
	private JTextField txtSifrasNatpis;
	private JTextField txtDatumPrijema;
	private JTextField txtDatumKnjizenja;
	
	private JTextField txtDatumIzdavanja;
	private JTextField txtKomi;
	private JTextField txtKomiNatpis;
	private JTextField txtOslobodjene_pdv;
	private JTextField txtVred_oporezive;
	private JTextField txtUkupan_iznos;
	private JTextField txtDomace_7;
	
	private JTextField txtVrstaNaziv;
	private JTextField txtDomace_19;
	private JTextField txtUsluge_ino_7;
	private JTextField txtUsluge_ino_19;
	private JTextField txtPausal_5;
	/**
	 * txtPdvDaNe and txtEntitet are read-only. Extra listeners on txtKomi fill them from the PDV
	 * and ENTITET columns of komt.
	 */
	private JTextField txtPdvDaNe;
	private JTextField txtEntitet;
	
	/**
	 * Read-only total fields, filled by podesiSaldo and laid out in the saldo row.
	 */
	private JTextField txtSumOslobodjene_pdv;
	private JTextField txtSumVred_oporezive;
	private JTextField txtSumUkupan_iznos;
	private JTextField txtSumDomace_7; 
	private JTextField txtSumDomace_19;
	private JTextField txtSumUsluge_ino_7;
	private JTextField txtSumUsluge_ino_19;
	private JTextField txtSumPausal5;
	

	/**
	 * Model behind the list. onShow replaces its query, and onItemSelect reads column 0 of it as
	 * the running number.
	 */
	private DBTableModel mdlSpisak;

	
	/**
	 * txtVrsta is assigned only in initComponents, yet it is already usable here, so that method
	 * has run inside the super constructor. Component fields must therefore keep no initializer,
	 * because a field initializer runs after super returns and would wipe the component.
	 */
	public UnosKufCg(Application aApp) {
		super(aApp, 240);
		setTitle("Knjiga U-RAČ");
		
		
		godina=Procedure.godina_preduzeca;
		
		// predlog
		txtVrsta.setText("UF");

		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		pack();
		// When Procedure.ovlascenje is not 4, the ZABRANJENO_BRISANJE option hides the component
		// at index 2 of pnlButtons. With any other ovlascenje value nothing is hidden.
		if (Procedure.ovlascenje != 4) {

			boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
			if (opcijaBezBrisanja) {// brisanje skriveno
				pnlButtons.getComponent(2).setVisible(false);
			}
		}
		

	}

	/**
	 * Builds every input and read-only field and wires its focus and key listeners. Each editable
	 * field gets a ProveraUnosaListener bound to this frame, which hands focus changes to the
	 * checks in unosIspravanDo.
	 */
	@Override
	protected void initComponents() {

		txtVrsta = SwingUtil.createSelectAllTextField(25, true);
		txtVrsta.addFocusListener(new ProveraUnosaListener(this));
		txtVrsta.setDocument(new StringDocument(2));

		txtVrstaNaziv = SwingUtil.createReadOnlyTextField(180);

		// Puts the NAZIV of the matching vrsta row into txtVrstaNaziv. unosIspravanDo rejects the
		// kind while that field is empty.
		txtVrsta.addFocusListener(new NazivPoKljucuListener(txtVrsta, txtVrstaNaziv, "vrsta", "VRSTA", "NAZIV"));
		txtVrsta.addKeyListener(KeyListeners.browseVrprom(txtVrsta, application));

		txtRedBroj = SwingUtil.createSelectAllTextField(73, true, SwingConstants.RIGHT);
		txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
		txtRedBroj.setDocument(new NumberDocument(9));

		
		txtRacun = SwingUtil.createSelectAllTextField(190, true, SwingConstants.RIGHT);
		txtRacun.addFocusListener(new ProveraUnosaListener(this));
		txtRacun.setDocument(new StringDocument(20));
		// onItemSelect fires this same listener through
		// SviPodaciZaSifruListener.odreagujZa(txtRacun) when a list row is picked outside edit
		// mode.
		txtRacun.addFocusListener(new SviPodaciZaSifruListener(this));
		
		
		txtMesec = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtMesec.addFocusListener(new ProveraUnosaListener(this));
		txtMesec.setDocument(new NumberDocument(2));
		txtMesecNatpis = SwingUtil.createReadOnlyTextField(150);

		txtMesec.addFocusListener(new NazivPoKljucuListener(txtMesec, txtMesecNatpis, "mesec", "SIFRA", "NAZIV"));
		this.txtMesec.addKeyListener(KeyListeners.browseMesec(txtMesec, application));
		
		txtSifras = SwingUtil.createSelectAllTextField(60, true, SwingConstants.RIGHT);
		txtSifras.addFocusListener(new ProveraUnosaListener(this));
		txtSifras.setDocument(new NumberDocument(3));
		txtSifrasNatpis = SwingUtil.createReadOnlyTextField(215);
		
		txtSifras.addFocusListener(new NazivPoKljucuListener(txtSifras, txtSifrasNatpis, "skla", "SIFRA", "NAZIV"));
		this.txtSifras.addKeyListener(KeyListeners.browseSkla(txtSifras, application));
		
		txtDatumPrijema = SwingUtil.createSelectAllTextField(100, true);
		txtDatumPrijema.setDocument(new DateDocument());
		txtDatumPrijema.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumKnjizenja = SwingUtil.createSelectAllTextField(100, true);
		txtDatumKnjizenja.setDocument(new DateDocument());
		txtDatumKnjizenja.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatumIzdavanja = SwingUtil.createSelectAllTextField(100, true);
		txtDatumIzdavanja.setDocument(new DateDocument());
		txtDatumIzdavanja.addFocusListener(new ProveraUnosaListener(this));
		
		txtKomi = SwingUtil.createSelectAllTextField(70, true, SwingConstants.RIGHT);
		txtKomi.addFocusListener(new ProveraUnosaListener(this));
		txtKomi.setDocument(new NumberDocument(11));
		txtKomiNatpis = SwingUtil.createReadOnlyTextField(370);
		
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtKomiNatpis, "komt", "SIFRA", "NAZIV"));
		this.txtKomi.addKeyListener(KeyListeners.browseKomt(txtKomi, application));
		
		txtOslobodjene_pdv = SwingUtil.createSelectAllTextField(130, true, SwingConstants.RIGHT);
		txtOslobodjene_pdv.addFocusListener(new ProveraUnosaListener(this));
		txtOslobodjene_pdv.setDocument(new NumberDocument(12,2));

		txtVred_oporezive = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		txtVred_oporezive.addFocusListener(new ProveraUnosaListener(this));
		txtVred_oporezive.setDocument(new NumberDocument(12,2));
		
		
		txtUkupan_iznos = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		txtUkupan_iznos.setDocument(new NumberDocument(12,2));
		txtUkupan_iznos.addFocusListener(new ProveraUnosaListener(this));
		// After the total field, focus moves to the first component of pnlButtons instead of
		// following the container order.
		txtUkupan_iznos.setNextFocusableComponent(pnlButtons.getComponent(0));
		

		txtDomace_7 = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		txtDomace_7.setDocument(new NumberDocument(12,2));
		txtDomace_7.addFocusListener(new ProveraUnosaListener(this));

		txtDomace_19 = SwingUtil.createSelectAllTextField(120, true, SwingConstants.RIGHT);
		txtDomace_19.setDocument(new NumberDocument(12,2));
		txtDomace_19.addFocusListener(new ProveraUnosaListener(this));

		
		txtUsluge_ino_7 = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtUsluge_ino_7.setDocument(new NumberDocument(9,2));
		txtUsluge_ino_7.addFocusListener(new ProveraUnosaListener(this));
	
		txtUsluge_ino_19 = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtUsluge_ino_19.setDocument(new NumberDocument(9,2));
		txtUsluge_ino_19.addFocusListener(new ProveraUnosaListener(this));
	
		txtPausal_5 = SwingUtil.createSelectAllTextField(110, true, SwingConstants.RIGHT);
		txtPausal_5.setDocument(new NumberDocument(9,2));
		txtPausal_5.addFocusListener(new ProveraUnosaListener(this));
		
		
		txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
		txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
		txtPdvDaNe.setDocument(new StringDocument(2));
		// txtKomi carries three NazivPoKljucuListener instances on the same komt lookup. They fill
		// the name, the PDV flag and the ENTITET column into three separate fields.
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtPdvDaNe, "komt", "SIFRA", "PDV"));
		
		
		txtEntitet = SwingUtil.createReadOnlyTextField(35);
		txtEntitet.addFocusListener(new ProveraUnosaListener(this));
		txtEntitet.setDocument(new StringDocument(2));
		txtKomi.addFocusListener(new NazivPoKljucuListener(txtKomi, txtEntitet, "komt", "SIFRA", "ENTITET"));
		
		
		// The total fields share one size and style so they line up in the saldo row.
		txtSumOslobodjene_pdv = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumVred_oporezive = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumUkupan_iznos = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumDomace_7 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina); 
		txtSumDomace_19 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumUsluge_ino_7 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumUsluge_ino_19 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
		txtSumPausal5 = SwingUtil.createReadOnlyTextField(85, 20, 11, SwingConstants.RIGHT, Color.black, UnosFrame.pozadina);
	}

		/**
		 * Rebuilds the list query on each call, with newest numbers first. The parameters are
		 * added in placeholder order: company, the year only under Opcije.viseGodina, then kind.
		 * Column 0 must stay REDBROJ, because onItemSelect reads it by index.
		 */
		public void onShow() {
			String SQL_LIST="select KUF.REDBROJ as 'Red_br', KUF.RACUN as 'Racun', KUF.DATUM_KNJIZENJA as 'Datum_knjizenja',  KOMT.SIFRA as 'Komit',"
			+"KUF.OSLOBODJENE_PDV 'Oslobodjene_pdv',KUF.VRED_OPOREZIVE as 'Vred_oporezive',KUF.DOMACE_7 'Domace_7', KUF.DOMACE_19 'Domace_19',KUF.USLUGE_INO_7 'Usluge_ino_7',KUF.USLUGE_INO_19 'Usluge_ino_19',KUF.PAUSAL_5 'PAUSAL_5',"
			+"KUF.UKUPAN_IZNOS as 'Ukupan_iznos'  from kuf_cg AS KUF "
			+" LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KUF.KOMTID "
			+" where KUF.SIFRAP= ? "
			+(Opcije.viseGodina ? " AND KUF.GODINA=? " : "")
			+" AND KUF.VRSTA= ?"
			+"  ORDER BY KUF.REDBROJ desc";
			
			ArrayList<Object> params= new ArrayList<Object>();
			params.add(new Integer(Procedure.sifra_preduzeca));
			if (Opcije.viseGodina) {
				params.add(Integer.valueOf(godina));
			}
			params.add(new String(vrsta));
			
			mdlSpisak.setQuery(SQL_LIST, params);
			// Column settings are applied after every setQuery, since the new query replaces the
			// model's columns.
			configureTable();
		

		}
		
		/**
		 * Returns early while the model has no columns yet, before any query has run. The column
		 * names given below must match the aliases in SQL_LIST, or those columns keep their
		 * default look.
		 */
		@Override
		protected void configureTable() {
			if (mdlSpisak.getColumnCount() == 0) {
				return;
			}
			getTable().setModel(mdlSpisak);
			SwingUtil.setColumn(getTable(), "Red_br","Rbr", 20, 30, 150);

			SwingUtil.setColumn(getTable(), "Racun","Račun", 30, 80, 250);
			SwingUtil.setColumn(getTable(), "Datum_knjizenja", 40, 70, 150);
			SwingUtil.setColumn(getTable(), "Komit", 40, 80, 250);
			SwingUtil.setColumn(getTable(), "Oslobodjene_pdv", "Osl. od PDV", 40, 80, 250);
			SwingUtil.setColumn(getTable(), "Vred_oporezive", "Vred.oporezive", 40, 80, 250);

			SwingUtil.setColumn(getTable(), "Domace_7", "Domaće 7%", 40, 80, 150);
			SwingUtil.setColumn(getTable(), "Domace_19", "Domaće 19%-21%", 40, 80, 150);
			SwingUtil.setColumn(getTable(), "Usluge_ino_7", "Usluge 7%", 40, 80, 150);
			SwingUtil.setColumn(getTable(), "Usluge_ino_19","Usluge 19%-21%", 40, 80, 150);
			SwingUtil.setColumn(getTable(), "PAUSAL_5","Paušal 5%", 40, 80, 150);
			SwingUtil.setColumn(getTable(), "Ukupan_iznos","Iznos PDV", 40, 80, 400);
			super.configureTable();
		}
		/**
		 * Copies every input into its member field. Unparsable or empty numbers become 0, and
		 * dates that fail to parse become null. It must run before any check or write that uses
		 * the member fields.
		 */
		public void saEkrana() {
			vrsta = txtVrsta.getText().trim();
			redbroj = NumberUtil.strToIntDef(txtRedBroj.getText().trim(), 0);
			racun = txtRacun.getText().trim();
			mesec = NumberUtil.strToIntDef(txtMesec.getText().trim(), 0);
			sifras = NumberUtil.strToIntDef(txtSifras.getText().trim(), 0);
			datum_prijema = Util.strToDate(txtDatumPrijema.getText().trim());
			datum_knjizenja = Util.strToDate(txtDatumKnjizenja.getText().trim());
			datum_izdavanja = Util.strToDate(txtDatumIzdavanja.getText().trim());
			komi = NumberUtil.strToIntDef(txtKomi.getText().trim(), 0);
			oslobodjene_pdv = NumberUtil.strToDoubleDef(txtOslobodjene_pdv.getText().trim(), 0.00);
			vred_oporezive = NumberUtil.strToDoubleDef(txtVred_oporezive.getText().trim(), 0.00);
			ukupan_iznos = NumberUtil.strToDoubleDef(txtUkupan_iznos.getText().trim(), 0.00);
			domace_7 = NumberUtil.strToDoubleDef(txtDomace_7.getText().trim(), 0.00);
			domace_19 = NumberUtil.strToDoubleDef(txtDomace_19.getText().trim(), 0.00);
			usluge_ino_7 = NumberUtil.strToDoubleDef(txtUsluge_ino_7.getText().trim(), 0.00);
			usluge_ino_19 = NumberUtil.strToDoubleDef(txtUsluge_ino_19.getText().trim(), 0.00);
			pausal_5 = NumberUtil.strToDoubleDef(txtPausal_5.getText().trim(), 0.00);
			
		}
		/**
		 * Refresh GUI components with data values
		 */
		public void naEkran() {
			// Kind, number and month text are replaced only for a found row. When nothing is found
			// they keep what the user typed, while the other fields are cleared.
			if (slogPronadjen) {
				txtVrsta.setText(String.valueOf(vrsta));
				txtRedBroj.setText(String.valueOf(redbroj));
				txtMesec.setText((slogPronadjen) ? ""+mesec : "");

			}
			txtRacun.setText((slogPronadjen) ? racun : "");
			txtSifras.setText((slogPronadjen) ? ""+sifras : "");
			txtDatumPrijema.setText((slogPronadjen) ? Util.formatDate(datum_prijema) : "");
			txtDatumIzdavanja.setText((slogPronadjen) ? Util.formatDate(datum_izdavanja) : "");
			txtDatumKnjizenja.setText((slogPronadjen) ? Util.formatDate(datum_knjizenja) : "");
			txtKomi.setText((slogPronadjen) ? ""+komi : "");
			txtOslobodjene_pdv.setText((slogPronadjen) ? ""+oslobodjene_pdv : "");
			txtVred_oporezive.setText((slogPronadjen) ? ""+vred_oporezive : "");
			txtUkupan_iznos.setText((slogPronadjen) ? ""+ukupan_iznos : "");
			txtDomace_7.setText((slogPronadjen) ? ""+domace_7 : "");
			txtDomace_19.setText((slogPronadjen) ? ""+domace_19 : "");
			
			txtUsluge_ino_7.setText((slogPronadjen) ? ""+usluge_ino_7 : "");
			txtUsluge_ino_19.setText((slogPronadjen) ? ""+usluge_ino_19 : "");
			txtPausal_5.setText((slogPronadjen) ? ""+pausal_5 : "");
			
			// Rewrites the name fields for the four code fields, because setText alone fires no
			// focus listener.
			NazivPoKljucuListener.odreagujZa(txtVrsta);
			NazivPoKljucuListener.odreagujZa(txtMesec);
			NazivPoKljucuListener.odreagujZa(txtSifras);
			NazivPoKljucuListener.odreagujZa(txtKomi);
			
		}

		/**
		 * Checks the form in field order and stops with true on reaching aControl. So leaving
		 * txtRacun runs only the kind and number checks, and the racun check first applies when a
		 * later field is left. The first failure shows a message, puts focus back on the offending
		 * field and returns false.
		 */
		@Override
		public boolean
		unosIspravanDo(Component aControl) {
			// Reads the screen first so every check sees the current text, not values left from
			// the last citanje.
			saEkrana();
			// Leaving the kind field always resets it to "UF" and passes, so a typed kind is
			// overwritten at that point.
			if (aControl == txtVrsta) {
				txtVrsta.setText("UF");
				return true;
			}
			if (vrsta.length()==0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu promjene.");
				SwingUtil.setFocusTo(txtVrsta , true);
				return false;
			}
			if (txtVrstaNaziv.getText().length() == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu promjene UF,KI,KA,KZ,KB,KT!");
				SwingUtil.setFocusTo(txtVrsta , true);
				return false;
			}
			// Only these six kinds pass, compared without regard to case.
			if(!(("UF".equalsIgnoreCase(vrsta))||("KI".equalsIgnoreCase(vrsta))||
					("KA".equalsIgnoreCase(vrsta))||("KZ".equalsIgnoreCase(vrsta))||("KB".equalsIgnoreCase(vrsta))||
					("KT".equalsIgnoreCase(vrsta)))) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite ulazne vrste promjene!");
				SwingUtil.setFocusTo(txtVrsta , true);
				return false;
			}
			
			
			// Leaving the number field refreshes the list and totals for the current kind and asks
			// PrviSlobodanBrojListener for the first free number in kuf_cg. It returns before the
			// redbroj check below, so an empty number does not fail here.
			if (aControl == txtRedBroj) {
				onShow();
				 podesiSaldo();
				ArrayList<Object> paramsDok= new ArrayList<Object>();
			    paramsDok.add(Integer.valueOf(Procedure.sifra_preduzeca));
			    if (Opcije.viseGodina) {
			      paramsDok.add(Integer.valueOf(godina));
			    }
			    paramsDok.add(new String(vrsta));
			    PrviSlobodanBrojListener.pronadji(txtRedBroj,  "kuf_cg",  "REDBROJ",
			    		new StringBuilder(" where SIFRAP=? ")
		                .append(Opcije.viseGodina ? " AND GODINA=? " : "")
		                .append(" and VRSTA=? ").toString(), 
		                paramsDok);
				
				return true;
			}
			if (redbroj == 0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
				SwingUtil.setFocusTo(txtRedBroj , true);
				return false;
			}
			
			
			if (aControl == txtRacun) {
				return true;
			}
			if (racun.length()==0) {
				SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
				SwingUtil.setFocusTo(txtRacun , true);
				return false;
			}
			
			
			if (aControl == txtMesec) {
				return true;
			}
			
				
				// Once a month is required, the check right after it always runs with a non-zero
				// month.
				if (mesec == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru mjeseca.");
					SwingUtil.setFocusTo(txtMesec, true);
					return false;
				}
					
				 if (mesec != 0) {
					if (Opcije.mesecpred) {
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("SIFRA", mesec);
					// The mesec lookup is limited to the company only when Opcije.mesecpred is on.
					// A missing name or STATUS "D" blocks entry.
					CursorTableModel rs = findCol("mesec", "STATUS");
					status = (!rs.isEmpty()) ? rs.getStringAtCol("STATUS") : "";
					if (txtMesecNatpis.getText().length() == 0 ||status.equalsIgnoreCase("D")) {
						SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
						SwingUtil.setFocusTo(txtMesec, true);
						return false;
					}
				}
				if (aControl == txtSifras) {
					return true;
				}
				// The storage code is optional. It fails only when it is non-zero and its name
				// lookup came back empty.
				if ((sifras != 0)&&(txtSifrasNatpis.getText().length() == 0)) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					SwingUtil.setFocusTo(txtSifras, true);
					return false;
				}
				if (aControl == txtDatumPrijema) {
					return true;
				}
				if (datum_prijema == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
					SwingUtil.setFocusTo(txtDatumPrijema, true);
					return false;
				}
				// The year is read from the date text starting at index 6, which for
				// day.month.year entry is the four-digit year. It must equal
				// Procedure.godina_preduzeca. The same rule applies to all three dates.
				if (NumberUtil.strToIntDef(txtDatumPrijema.getText().trim().substring(6), 0) !=Procedure.godina_preduzeca) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
					SwingUtil.setFocusTo(txtDatumPrijema, true);
					return false;
				}
				if (aControl == txtDatumKnjizenja) {
					return true;
				}
				if (datum_knjizenja == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
					SwingUtil.setFocusTo(txtDatumKnjizenja, true);
					return false;
				}
				if (NumberUtil.strToIntDef(txtDatumKnjizenja.getText().trim().substring(6), 0) !=Procedure.godina_preduzeca) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
					SwingUtil.setFocusTo(txtDatumKnjizenja, true);
					return false;
				}
				if (aControl == txtDatumIzdavanja) {
					return true;
				}
				if (datum_izdavanja == null) {
					SwingUtil.prikaziNeispravanUnos(this, "Datum je neophodno unijeti.");
					SwingUtil.setFocusTo(txtDatumIzdavanja, true);
					return false;
				}
				if (NumberUtil.strToIntDef(txtDatumIzdavanja.getText().trim().substring(6), 0) !=Procedure.godina_preduzeca) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravan datum u odnosu na tekuću godinu!");
					SwingUtil.setFocusTo(txtDatumIzdavanja, true);
					return false;
				}
				
				if (aControl == txtKomi) {
					return true;
				}
				// Unlike the storage code, the client code is required and must also resolve to a
				// name.
				if (komi==0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
					SwingUtil.setFocusTo(txtKomi, true);
					return false;
				}
				if (txtKomiNatpis.getText().length() == 0) {
					SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
					SwingUtil.setFocusTo(txtKomi, true);
					return false;
				}
				
				// The amount fields have no rule of their own and pass as soon as they are
				// reached.
				if (aControl == txtOslobodjene_pdv) {
					return true;
				}
				
				if (aControl == txtVred_oporezive) {
					return true;
				}
				
				if (aControl == txtDomace_7) {
					return true;
				}
				if (aControl == txtDomace_19) {
					return true;
				}
				if (aControl == txtUsluge_ino_7) {
					return true;
				}
				if (aControl == txtUsluge_ino_19) {
					return true;
				}
				if (aControl == txtPausal_5) {
					return true;
				}
				
				if (aControl == txtUkupan_iznos) {
					// The total is rebuilt from the five VAT amounts only, leaving out
					// oslobodjene_pdv and vred_oporezive. It is rounded to two places because sums
					// such as 10.1 + 20.2 land just under 30.3 in double arithmetic. upis stores
					// whatever ukupan_iznos holds, so the sum changes only when validation reaches
					// this field.
					ukupan_iznos=NumberUtil.round((domace_7+domace_19+usluge_ino_7+usluge_ino_19+pausal_5),2);
					
				txtUkupan_iznos.setText(String.valueOf(ukupan_iznos));
				txtUkupan_iznos.selectAll();
				SystemOut.println("(domace_7+domace_19+usluge_ino_7+usluge_ino_19+pausal_5,2)"+"***********************"+(domace_7+domace_19+usluge_ino_7+usluge_ino_19+pausal_5));
				return true;
				}
				
				// Reached for any control past the amount fields, once every check has passed.
				return true;
				
			
		}
	
	/**
	 * citanjeStavke is called, but its result is ignored. Whether a row exists is decided by
	 * slogPronadjen as the last citanje left it. Deletion then needs the form checks up to
	 * aControl and a confirmation naming redbroj before super.deletePressed runs.
	 */
	@Override
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!slogPronadjen) {
			return;
		}
		if (!unosIspravanDo(aControl)) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku " + "\"" + redbroj + "\"");
		if (!potvrda) {
			return;
		}
		super.deletePressed(aControl);
	}
	
	
	/**
	 * Opens the IzvKufaCg report for the kind last read by saEkrana.
	 */
	@Override
	public void printPressed(Component aControl) {
		
		IzvKufaCg form = new IzvKufaCg(application, vrsta);
		application.showFrame(form);
	}
	@Override
	public boolean citanjeStavke() {

		return false;
	}
	

	/**
	 * For the demo company, saving is refused once a row count reaches 500; that count is taken
	 * from kuf_hr. The screen codes are then resolved to IDs, the key and values are written with
	 * insertTab, and the form is cleared.
	 */
	@Override
	public boolean upis() {
		// demo verzija
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
			String SQL_LIMIT_RACUN = "SELECT COUNT(*) SLOGOVI FROM kuf_hr";
			CursorTableModel slogovi = DataCollector.vratiKursorZa(SQL_LIMIT_RACUN, null);
			int br_slogova = (!slogovi.isEmpty() ?  slogovi.getIntAtCol("SLOGOVI") : 0);
			if (br_slogova >= 500) {

				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return false;

			}
		}
		

		// The month lookup is limited to the company only under Opcije.mesecpred. The storage
		// lookup below always is, and the client lookup only under Opcije.komtpred. Conditions are
		// added right before each lookup they belong to.
		if (Opcije.mesecpred) {
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	}
	dodajUslov("SIFRA", mesec);
	CursorTableModel rs = findCol("mesec", "ID");
	mesecid = (!rs.isEmpty()  ? rs.getIntAtCol("ID") : 0);
	
	
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	dodajUslov("SIFRA", sifras);
	rs = findCol("skla", "ID");
	sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
	
	if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	}
	dodajUslov("SIFRA", komi);
	rs = findCol("komt", "ID");
	komtid = (!rs.isEmpty()  ? rs.getIntAtCol("ID") : 0);
	
	////////kuf cg
	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
	if (Opcije.viseGodina) {
		dodajUslov("GODINA", godina);
	}
	dodajUslov("VRSTA", vrsta);
	dodajUslov("REDBROJ", redbroj);
	dodajUpis("RACUN", racun);
	dodajUpis("MESECID", mesecid);
	dodajUpis("SKLAID", sklaid);
	// A null date is replaced by one parsed from a fixed placeholder string, so the column is
	// never written as null.
	dodajUpis("DATUM_PRIJEMA", datum_prijema == null ? Util.strToDate("01.01.0001") : datum_prijema);
	dodajUpis("DATUM_KNJIZENJA", datum_knjizenja == null ? Util.strToDate("01.01.0001") : datum_knjizenja);
	dodajUpis("DATUM_IZDAVANJA", datum_izdavanja == null ? Util.strToDate("01.01.0001") : datum_izdavanja);
	dodajUpis("KOMTID", komtid);
	dodajUpis("OSLOBODJENE_PDV", oslobodjene_pdv);
	dodajUpis("VRED_OPOREZIVE", vred_oporezive);
	dodajUpis("UKUPAN_IZNOS", ukupan_iznos);
	dodajUpis("DOMACE_7", domace_7);
	dodajUpis("DOMACE_19", domace_19);
	dodajUpis("USLUGE_INO_7", usluge_ino_7);
	dodajUpis("USLUGE_INO_19", usluge_ino_19);
	dodajUpis("PAUSAL_5", pausal_5);
	dodajUpis("SIFKOR", Procedure.sifra_korisnika);

			boolean result = insertTab("kuf_cg");
			// Clearing slogPronadjen before naEkran empties the value fields and keeps the key
			// fields, ready for the next entry.
			slogPronadjen = false;
			
			naEkran();
			return result;
		}

		/**
		 * Deletes the row with the current key. When that succeeds, later numbers of the same kind
		 * are renumbered. With KUFKIF_BRISANJE_NE_RADI_UPDATE on, the expression is "REDBROJ" and
		 * numbers stay put. Otherwise, deleting 5 from rows 1..8 turns 6..8 into 5..7.
		 */
		@Override
	public boolean brisanje() {

			boolean brisanje_update=Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
	    dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		boolean result = deleteTab("kuf_cg");
		// Parameters follow the placeholder order of the WHERE clause below: company, optional
		// year, kind, then the deleted number for REDBROJ >.
		ArrayList<Object> paramsUpdate= new ArrayList<Object>();
		paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
		if (Opcije.viseGodina) {
			paramsUpdate.add(Integer.valueOf(godina));
		}
	    paramsUpdate.add(vrsta);
	    paramsUpdate.add(redbroj);
        if (result)
        IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_update?"REDBROJ":"REDBROJ-1", "kuf_cg", "REDBROJ",
		   new StringBuilder(" WHERE SIFRAP = ? ")
		   .append(Opcije.viseGodina ? " AND GODINA=? " : "")
		   .append(" and VRSTA = ? and REDBROJ >? ").toString(),
		   paramsUpdate,true);
		 
		return result;
    }

		/*
		nakon uspesne akcije osvjezava spisak i saldo
		 */
		   @Override
		   public void posleUspeleAkcije() {
		     mdlSpisak.requery();
		 	podesiSaldo();
		         spoljnaPronadjena = false;
		     naEkranTab2();
		     unosIspravanDo(txtRedBroj);
			SwingUtil.setFocusTo(txtRedBroj, true);

		   }
		   
		   
		 // automatsko preuzimanje reda 
		  
		   @Override
			public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
				// Column 0 is the REDBROJ column of SQL_LIST. Outside edit mode, the txtRacun
				// listener is fired so the selected row loads without moving focus.
				txtRedBroj.setText(mdlSpisak.getValueAt(aRow, 0).toString());
				if (aEditMode) {
					SwingUtil.setFocusTo(txtRedBroj, true);
				} else {
					SviPodaciZaSifruListener.odreagujZa(txtRacun);
				}
			}
			
			@Override
			  public boolean citanjeTab2() {

				return false;
			}
			/**
			 * The totals appear in the same order as the amount columns of the list, from exempt
			 * amounts through to the overall total.
			 */
			@Override
			protected void layoutComponentsSaldo(Container aContainer) {
				JPanel row = createFlowPane();
				row.add(createButton(new IzvStampaPodatakaAction(this, "Dodati red", "")));
				row.add(SwingUtil.createJLabel("SALDO:", 30));
				row.add(txtSumOslobodjene_pdv);			
				row.add(txtSumVred_oporezive);
				row.add(txtSumDomace_7);
				row.add(txtSumDomace_19);
				row.add(txtSumUsluge_ino_7);
				row.add(txtSumUsluge_ino_19);
				row.add(txtSumPausal5);
				row.add(txtSumUkupan_iznos);
				aContainer.add(row);
			}

			/**
			 * Labels and inputs sit in separate rows, each label built against its field. The
			 * input order matches the order of checks in unosIspravanDo, so each field is checked
			 * only against fields placed before it.
			 */
			protected void layoutComponentsUnos(Container aContainer) {
			JPanel content = createGridPane(0, 1);

			JPanel row = createFlowPane();
			row.add(SwingUtil.createJLabel("U-RAČ: ", 40));
			row.add(txtVrsta);
			row.add(txtVrstaNaziv);
			row.add(SwingUtil.createJLabel("Redni broj:", 90));
			row.add(txtRedBroj);


			content.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Ukupni iznos", 780));
			
			content.add(row);

			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Račun", txtRacun));
			row.add(SwingUtil.createJLabel("Mjesec", txtMesec));
			row.add(SwingUtil.createJLabel("Sklad", txtSifras));
			row.add(SwingUtil.createJLabel("Dat.prijema", txtDatumPrijema));
			row.add(SwingUtil.createJLabel("Dat.knjizenja", txtDatumKnjizenja));
			row.add(SwingUtil.createJLabel("Dat.izdavanja", txtDatumIzdavanja));
			row.add(SwingUtil.createJLabel("Komitent", txtKomi));
			row.add(SwingUtil.createJLabel("oslobođene od PDV", txtOslobodjene_pdv));
			content.add(row);

			row = createFlowPane();
			row.add(txtRacun);
			row.add(txtMesec);
			row.add(txtSifras);
			row.add(txtDatumPrijema);
			row.add(txtDatumKnjizenja);
			row.add(txtDatumIzdavanja);
			row.add(txtKomi);
			row.add(txtOslobodjene_pdv);
			
			content.add(row);
			
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("PDV na domaće nabavke ", 340));
			row.add(SwingUtil.createJLabel("PDV na usluge ino lica ", 230));
			content.add(row);
			
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("Vrijednost ", 100));
			row.add(SwingUtil.createJLabel("Ukupan ", 715));
			content.add(row);
			
			row = createFlowPane();
			row.add(SwingUtil.createJLabel("oporezive nab.", txtVred_oporezive));
			row.add(SwingUtil.createJLabel("po stopi 7%", txtDomace_7));
			row.add(SwingUtil.createJLabel("po stopi 19%-21%", txtDomace_19));
			row.add(SwingUtil.createJLabel("po stopi 7%", txtUsluge_ino_7));
			row.add(SwingUtil.createJLabel("po stopi 19%-21%", txtUsluge_ino_19));
			row.add(SwingUtil.createJLabel("Paušal 5%", txtPausal_5));
			row.add(SwingUtil.createJLabel("iznos ", txtUkupan_iznos));
			content.add(row);
			
			
			row = createFlowPane();
				row.add(txtVred_oporezive);
				row.add(txtDomace_7);
				row.add(txtDomace_19);
				
				row.add(txtUsluge_ino_7);
				row.add(txtUsluge_ino_19);
				row.add(txtPausal_5);
				row.add(txtUkupan_iznos);
			content.add(row);

			// Read-only names and flags that the lookup listeners fill, kept in one row beneath
			// the inputs.
			row = createFlowPane();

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
	public void naEkranTab2() 
	{
	}

	/**
	 * Reads the screen, refreshes the list and totals for the current kind, then loads the row
	 * with the current key. When no row is found, every value field is reset to its default. The
	 * stored IDs are then mapped back to screen codes through komt, skla and mesec. The returned
	 * flag drives naEkran and deletePressed.
	 */
	@Override
	public boolean citanje() {
		saEkrana();
		onShow();
		podesiSaldo();
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("VRSTA", vrsta);
		dodajUslov("REDBROJ", redbroj);
		CursorTableModel rs = readTab("kuf_cg");

		// Every value below depends on this flag, so a missing row yields empty text, zero amounts
		// and null dates.
		slogPronadjen = (!rs.isEmpty() ? true : false);
		racun = (slogPronadjen ? rs.getStringAtCol("RACUN") : "");
		mesecid = (slogPronadjen ? rs.getIntAtCol("MESECID") : 0);
		sklaid = (slogPronadjen ? rs.getIntAtCol("SKLAID") : 0);

		datum_prijema = (slogPronadjen ? rs.getDateAtCol("DATUM_PRIJEMA") : null);
		datum_knjizenja = (slogPronadjen ? rs.getDateAtCol("DATUM_KNJIZENJA") : null);
		datum_izdavanja = (slogPronadjen ? rs.getDateAtCol("DATUM_IZDAVANJA") : null);
		komtid = (slogPronadjen ? rs.getIntAtCol("KOMTID") : 0);
		oslobodjene_pdv = (slogPronadjen ? rs.getDoubleAtCol("OSLOBODJENE_PDV") : 0);
				
		vred_oporezive = (slogPronadjen ? rs.getDoubleAtCol("VRED_OPOREZIVE") : 0);
		ukupan_iznos = (slogPronadjen ? rs.getDoubleAtCol("UKUPAN_IZNOS") : 0);
		domace_7 = (slogPronadjen ? rs.getDoubleAtCol("DOMACE_7") : 0);
		domace_19 = (slogPronadjen ? rs.getDoubleAtCol("DOMACE_19") : 0);
		usluge_ino_7 = (slogPronadjen ? rs.getDoubleAtCol("USLUGE_INO_7") : 0);
		usluge_ino_19 = (slogPronadjen ? rs.getDoubleAtCol("USLUGE_INO_19") : 0);
		pausal_5 = (slogPronadjen ? rs.getDoubleAtCol("PAUSAL_5") : 0);
		
		// Looks up by ID, so with komtid 0 the code comes back as 0 unless a row with ID 0 exists.
		// The same holds for storage and month.
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		komi = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		
		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA");
		sifras = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		
		dodajUslov("ID", mesecid);
		rs = findCol("mesec", "SIFRA");
		mesec = (!rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0);
		return slogPronadjen;
	}

	
	  /**
	   * Runs SQL_SALDO with parameters in placeholder order and reads its one row by column index.
	   * A null first sum, which SQL returns when no rows match, resets all totals to 0. Otherwise
	   * each column is cast to Double. The fields then show every total rounded to two places
	   * before the superclass runs its own step.
	   */
	  @Override
	  public void podesiSaldo() {
		    
		    ArrayList<Object> paramssaldo= new ArrayList<Object>();
		    paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
		    if (Opcije.viseGodina) {
		      paramssaldo.add(Integer.valueOf(godina));
		    }
		    paramssaldo.add(vrsta);
	    
	    CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO,paramssaldo);
	    SystemOut.println("RS-RowCount"+rs.getRowCount()+""+rs.getValueAt(0,0));
	    if(rs.getValueAt(0,0)!=null){
	      SumOslobodjene_pdv = ((Double)rs.getValueAt(0,0)).doubleValue();
	      SumVred_oporezive = ((Double)rs.getValueAt(0,1)).doubleValue();
	      SumDomace_7 = ((Double)rs.getValueAt(0,2)).doubleValue();
	      SumDomace_19 = ((Double)rs.getValueAt(0,3)).doubleValue();
	      SumUsluge_ino_7 = ((Double)rs.getValueAt(0,4)).doubleValue();
	      SumUsluge_ino_19= ((Double)rs.getValueAt(0,5)).doubleValue();
	      SumPausal_5 = ((Double)rs.getValueAt(0,6)).doubleValue();
	      SumUkupan_iznos = ((Double)rs.getValueAt(0,7)).doubleValue();
	      
	      
	    }else{
	      SumOslobodjene_pdv=0;
	      SumVred_oporezive=0;
	      SumDomace_7=0; 
	      SumDomace_19=0;
	      SumUsluge_ino_7=0;
	      SumUsluge_ino_19=0;
	      SumPausal_5=0;
	      SumUkupan_iznos=0;
	    }
	    
	    // polje na dnu
		txtSumOslobodjene_pdv.setText(""+NumberUtil.round(SumOslobodjene_pdv,2));
		txtSumVred_oporezive.setText(""+NumberUtil.round(SumVred_oporezive,2));
		txtSumDomace_7.setText(""+NumberUtil.round(SumDomace_7,2));
		txtSumDomace_19.setText(""+NumberUtil.round(SumDomace_19,2));
		txtSumUsluge_ino_7.setText(""+NumberUtil.round(SumUsluge_ino_7,2));
		txtSumUsluge_ino_19.setText(""+NumberUtil.round(SumUsluge_ino_19,2));
		txtSumPausal5.setText(""+NumberUtil.round(SumPausal_5,2));
		txtSumUkupan_iznos.setText(""+NumberUtil.round(SumUkupan_iznos,2));
		
			super.podesiSaldo();
	
	  }


      /**
       * Reads the screen, resolves month, storage and client to IDs, and checks whether the month
       * of the row currently at redbroj is locked. If it is not, later numbers move up by one and
       * the screen values are inserted as number redbroj+1. For example, with redbroj 5 the new
       * row takes number 6.
       */
      @Override
      public void printPressed(Component aControl, String aName, String aReport) {
    	  saEkrana();

    	  if(((redbroj!=0))) {
          }
           if(((sifras!=0)))	
          {
          }
          					dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  	        				dodajUslov("SIFRA", sifras);
  	        				CursorTableModel rs = findCol("skla", "ID");
  	    					sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);
  	    					
  	    // pomjeranje narednih rednih brojeva za jedan
  	   	
  	    ArrayList<Object> paramsUpdate= new ArrayList<Object>();
  	      paramsUpdate.add(Integer.valueOf(Procedure.sifra_preduzeca));
  	        if (Opcije.viseGodina) {
  	        paramsUpdate.add(Integer.valueOf(godina));
  	           } 
  	        paramsUpdate.add(vrsta);
  	        paramsUpdate.add(redbroj);
  	      // Every row numbered above the current one moves up by one. With redbroj 5 and rows
  	      // 1..8, rows 6..8 become 7..9 and number 6 is free. The shift runs after the locked-month
  	      // check further down.
        
      
      if (Opcije.mesecpred) {
  		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  	}
  	dodajUslov("SIFRA", mesec);
  	// Unlike upis, the month ID here comes from readTab on mesec, using the same SIFRA condition.
  	rs = readTab("mesec");
  	mesecid = (!rs.isEmpty()  ? rs.getIntAtCol("ID") : 0);
  	
  	
  	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  	dodajUslov("SIFRA", sifras);
  	rs = findCol("skla", "ID");
  	sklaid = (!rs.isEmpty() ? rs.getIntAtCol("ID") : 0);

  	
  	if (Opcije.komtpred) {
  		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  	}
  	dodajUslov("SIFRA", komi);
  	
  	rs = findCol("komt", "ID");
  	komtid = (!rs.isEmpty()  ? rs.getIntAtCol("ID") : 0);
  	
  	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  	if (Opcije.viseGodina) {
  		dodajUslov("GODINA", godina);
  	}
  	dodajUslov("VRSTA", vrsta);
  	dodajUslov("REDBROJ", redbroj);
  	
  	// Reads the month ID stored on the existing row at the current number. When no row is there,
  	// pom_mesecid is 0 and the lock check is skipped.
  	rs = findCol("kuf_cg", "mesecid");
  	int pom_mesecid = (!rs.isEmpty()  ? rs.getIntAtCol("mesecid") : 0);
  	if (pom_mesecid != 0) {
  		dodajUslov("ID", pom_mesecid);
  		rs = findCol("mesec", "status");
  		// A true STATUS stops the method before anything is shifted or written.
  		boolean status = (!rs.isEmpty() ? rs.getBoolEunAtCol("status").booleanValue() : false);
  		if (status) {
  			SwingUtil.prikaziNeispravanUnos(this, "Mjesec je zaključan.");
  			return;
  		}
  	}
  	
  	      IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kuf_cg", "REDBROJ",
  	        new StringBuilder(" WHERE SIFRAP = ? ")
  	          .append(Opcije.viseGodina ? " AND GODINA=? " : "")
  	           .append(" and VRSTA = ? and REDBROJ >? ").toString(), 
  	            paramsUpdate,true);
  	dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
  	if (Opcije.viseGodina) {
  		dodajUslov("GODINA", godina);
  	}
  	dodajUslov("VRSTA", vrsta);
  	// The new row takes the number just freed by the shift above. All other values come from the
  	// screen as saEkrana read them.
  	dodajUslov("REDBROJ", redbroj+1);
  	dodajUpis("RACUN", racun);
  	dodajUpis("MESECID", mesecid);
  	dodajUpis("SKLAID", sklaid);
  	dodajUpis("DATUM_PRIJEMA", datum_prijema == null ? Util.strToDate("01.01.0001") : datum_prijema);
  	dodajUpis("DATUM_KNJIZENJA", datum_knjizenja == null ? Util.strToDate("01.01.0001") : datum_knjizenja);
  	dodajUpis("DATUM_IZDAVANJA", datum_izdavanja == null ? Util.strToDate("01.01.0001") : datum_izdavanja);
  	dodajUpis("KOMTID", komtid);
  	dodajUpis("OSLOBODJENE_PDV", oslobodjene_pdv);
  	dodajUpis("VRED_OPOREZIVE", vred_oporezive);
  	dodajUpis("UKUPAN_IZNOS", ukupan_iznos);
  	dodajUpis("DOMACE_7", domace_7);
  	dodajUpis("DOMACE_19", domace_19);
  	dodajUpis("USLUGE_INO_7", usluge_ino_7);
  	dodajUpis("USLUGE_INO_19", usluge_ino_19);
  	dodajUpis("PAUSAL_5", pausal_5);
  	dodajUpis("SIFKOR", Procedure.sifra_korisnika);

  	// The insert result is not checked; the list and totals are refreshed either way.
  	insertTab("kuf_cg");
  
  	mdlSpisak.requery();
	podesiSaldo();
	SwingUtil.setFocusTo(txtRedBroj , true);
    // The new number goes into txtRedBroj and focus lands on txtRacun, so the inserted row's data
    // can be edited next.
    txtRedBroj.setText(""+(redbroj+1));
    SwingUtil.setFocusTo(txtRacun, true);
	  
      }
      
}
