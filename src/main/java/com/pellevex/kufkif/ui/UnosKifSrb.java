/*
 * Maintains rows of the kif table for one company in a Swing entry screen, each row keyed by
 * SIFRAP, by GODINA when Opcije.viseGodina is set, and by VRSTA and REDBROJ. The grid is filled
 * from SQL_LIST and the totals row from SQL_SALDO for the current company, year and type. Values
 * travel from the text fields through saEkrana into instance fields, then on to upis or the
 * row-insert printPressed, which write them with dodajUslov and dodajUpis; citanje reads a row
 * back into those fields and naEkran shows them. unosIspravanDo checks the fields in screen order
 * up to a given control. Deleting a row shifts the REDBROJ of later rows down by one, and
 * inserting a row after the current one shifts them up.
 */
package com.pellevex.kufkif.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.DataCollector;
import com.pellevex.basetools.db.IzmjenaPoljaZaDokument;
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
import com.pellevex.osnova.db.Procedure;
import com.pellevex.osnova.event.KeyListeners;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * The instance fields act as a buffer between the screen and one kif row: saEkrana and citanje
 * fill them, and naEkran, upis and the row-insert printPressed read them.
 */
public class UnosKifSrb extends PrometFrame
{
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Holds a SIFRAP filter with one placeholder when Opcije.mesecpred is on, and no text
	 * otherwise; it is fixed when the class loads.
	 */
	public static final String opcG= Opcije.mesecpred ? " where SIFRAP=? " : "";

	/**
	 * Placeholders are bound in the order SIFRAP, then GODINA only with viseGodina, then VRSTA,
	 * matching the list onShow builds. The column aliases are the names configureTable looks up,
	 * and Red_br must stay the first column because onItemSelect reads column 0. Rows come newest
	 * first through ORDER BY REDBROJ desc, and the LEFT OUTER JOIN keeps rows that have no
	 * matching komt.
	 */
	public static final String SQL_LIST =
				   new StringBuilder()
				   .append("select KIF.REDBROJ as 'Red_br', KIF.RACUN as 'Racun',KIF.DATUM as 'Datum',KOMT.SIFRA as 'Komit',KIF.IZPDV as 'Izpdv',KIF.OSNOVICA 'Osnovica20',KIF.PDV 'Pdv20',KIF.OSNOVICA8 'Osnovica8',KIF.PDV8 'Pdv8',KIF.IZ_IZVOZ as 'Izv_odb',KIF.IZPDV_NE as 'Izv_bodb' from kif as KIF " )
				   .append(" LEFT OUTER JOIN komt as KOMT ON KOMT.ID=KIF.KOMTID ")
				   .append(" where KIF.SIFRAP= ?  ")
				   .append(Opcije.viseGodina ? " AND KIF.GODINA=? " : "" )
				   .append(" AND KIF.VRSTA= ?")
				   .append("  ORDER BY KIF.REDBROJ desc")
				   .toString();

		/**
		 * SQL_SALDO.
		 * Ukupni saldo za vrstu.
		 */
	public static final String SQL_SALDO =
		new StringBuilder()
		.append("select sum(IZPDV) AS Sumizpdv,sum(OSNOVICA) AS Sumosnovica18,sum(PDV)AS Sumpdv,sum(OSNOVICA8) AS Sumosnovica8,sum(PDV8)AS Sumpdv8, ")
		.append(" sum(IZ_IZVOZ) AS SumIzv_odb,sum(IZPDV_NE)AS SumIzv_bodb from kif where SIFRAP= ? ")
		.append(Opcije.viseGodina ? " AND GODINA=? " : "" )
		.append("  AND VRSTA= ?" )
		.toString();

		/**
		 * Taken from Procedure.godina_preduzeca in the constructor. It is bound as GODINA only
		 * when Opcije.viseGodina is set, so it has no effect without that option.
		 */
		private int godina = 0;
		/**
		 * Document type code. The SQL parameters, the key conditions and the totals all use this
		 * field, not the text field, so saEkrana must run before any of them.
		 */
		private String vrsta = "";
		private int redbroj = 0;
		private String racun = "";
		private int mesec = 0;
		private int sifras = 0;
		private Date datum = null;
		private Date datumknjizenja = null;
		private String gotovina = "";

		/**
		 * Holds the komt SIFRA typed by the user, while komtid holds the matching ID stored in
		 * kif. upis and the row-insert method turn the code into the ID, and citanje turns the ID
		 * back into the code.
		 */
		private int komi = 0;

		private double izpdv = 0D;
		private double izlazsapravomodb = 0D;
		private double izlazbezpravomodb = 0D;
		private double iz_izvozsaodbitkom = 0D;
		private double iz_izvozbezodbitkom = 0D;
		private double osnovica18 = 0D;
		private double osnovica8 = 0D;
		private double pdv18 = 0D;
		private double pdv8 = 0D;
		private double ukpromdobsbpodbpdv = 0D;
		private double ukpromdobspodbpdv = 0D;
		/**
		 * No field on the screen feeds this value. Only citanje sets it, from the row it read, and
		 * upis and the row-insert method write it back unchanged; before any read it stays 0.
		 */
		private double pdv_ne = 0D;
		/**
		 * IDs resolved from the month, warehouse and komt codes just before a write, and read from
		 * the kif row by citanje.
		 */
		private int sklaid = 0;
		private int mesecid = 0;
		private int komtid = 0;

		/**
		 * STATUS of the selected month, read in unosIspravanDo; a value of D blocks entry for that
		 * month.
		 */
		private String status = "";

		private String pdv_dod = "";

		/**
		 * None of the text fields has an initializer. That matters because the constructor uses
		 * txtVrsta right after super() returns, so the components are built during the superclass
		 * constructor, and an explicit initializer here would run after it and overwrite them.
		 */
		private JTextField txtPdv_dod;
		private JTextField txtVrsta;
		private JTextField txtRedBroj;
		private JTextField txtRacun;
		private JTextField txtMesec;
		private JTextField txtMesecNatpis;
		private JTextField txtSifras;
		private JTextField txtSifrasNatpis;
		private JTextField txtPdv_dodNatpis;
		private JTextField txtDatum;
		private JTextField txtDatumKnjizenja;
		private JTextField txtGotovina;

		private JTextField txtKomi;
		private JTextField txtKomiNatpis;

		private JTextField txtIzpdv;
		private JTextField txtIzlazSaPravomOdb;
		private JTextField txtIzlazBezPravomOdb;
		private JTextField txtIz_izvozSaOdbitkom;
		private JTextField txtIz_izvozBezOdbitkom;
		private JTextField txtOsnovica18;
		private JTextField txtOsnovica8;
		private JTextField txtVrstaNaziv;
		private JTextField txtPdv18;
		private JTextField txtPdv8;
		private JTextField txtUkPromDobSBPOdbPdv;
		private JTextField txtUkPromDobSPOdbPdv;
		/**
		 * Read-only. It shows the PDV column of the komt row for the typed komitent and is used in
		 * the PDV amount check of unosIspravanDo.
		 */
		private JTextField txtPdvDaNe;
		private JTextField txtEntitet ;

		// SALDO:
		private double Sumizpdv = 0D;
		private double Sumosnovica18 = 0D;
		private double Sumpdv18 = 0D;
		private double Sumosnovica8 = 0D;
		private double Sumpdv8 = 0D;
		private double SumIzv_odb = 0D;
		private double SumIzv_bodb = 0D;



		/**
		 * Read-only totals. podesiSaldo fills them in the same order as the SQL_SALDO columns.
		 */
		private JTextField txtSumizpdv;
		private JTextField txtSumosnovica18;
		private JTextField txtSumpdv18;
		private JTextField txtSumosnovica8;
		private JTextField txtSumpdv8;
		private JTextField txtSumIzv_odb;
		private JTextField txtSumIzv_bodb;

		/**
		 * Backs the grid. onShow gives it SQL_LIST and its parameters, and requery reloads it
		 * after a write.
		 */
		private DBTableModel mdlSpisak;
    /**
     * Creates a new instance of UnosKifSrb
     */
	public UnosKifSrb(final Application aApp)
				   {
					   // The value 350 is passed to the PrometFrame constructor unchanged; what it
					   // controls is decided there.
					   super(aApp, 350);
					   this.setTitle("Knjiga KIR-a");
					   this.godina = Procedure.godina_preduzeca;
					   // Only the text field gets IF here, while the vrsta field stays empty until
					   // saEkrana copies the text into it.
					   this.txtVrsta.setText("IF");
					   this.mdlSpisak = new DBTableModel();
					   this.getTable().setModel(mdlSpisak);
					   this.pack();
					   // Puts the cursor in the type field first, because every later check and
					   // query depends on VRSTA.
					   SwingUtil.setFocusTo(this.txtVrsta, true);

				   }

	/**
	 * Most entry fields get a ProveraUnosaListener on this frame, and the read-only label fields
	 * next to them are filled by a NazivPoKljucuListener. That listener is given the key field,
	 * the target field, a table name, the column to match and the column to show, for example
	 * txtVrsta against vrsta.VRSTA showing NAZIV.
	 */
	protected void initComponents()
				   {
					   this.txtVrsta = SwingUtil.createSelectAllTextField(25, true);
					   this.txtVrsta.setDocument(new StringDocument(2));
					   this.txtVrsta.addFocusListener(new ProveraUnosaListener(this));
					   this.txtVrstaNaziv = SwingUtil.createReadOnlyTextField(200);
					   // unosIspravanDo treats an empty txtVrstaNaziv as an unknown type, so this
					   // listener must stay attached for that check to pass.
					   this.txtVrsta.addFocusListener(new NazivPoKljucuListener(this.txtVrsta, this.txtVrstaNaziv, "vrsta","VRSTA", "NAZIV"));
					   this.txtVrsta.addKeyListener(KeyListeners.browseVrprom(this.txtVrsta, application));

					   this.txtRedBroj = SwingUtil.createSelectAllTextField(73, true,SwingConstants.RIGHT);
					   this.txtRedBroj.addFocusListener(new ProveraUnosaListener(this));
					   // Accepts up to nine digits; saEkrana turns empty or non-numeric text into
					   // 0, which the checks reject.
					   this.txtRedBroj.setDocument(new NumberDocument(9)); // Rbr kif-a

					   this.txtDatumKnjizenja = SwingUtil.createSelectAllTextField(68, true);
					   this.txtDatumKnjizenja.setDocument(new DateDocument());
					   this.txtDatumKnjizenja.addFocusListener(new ProveraUnosaListener(this));
					   // Besides the input check, leaving the posting date field also runs a
					   // SviPodaciZaSifruListener on the frame.
					   this.txtDatumKnjizenja.addFocusListener(new SviPodaciZaSifruListener(this));

					   this.txtRacun = SwingUtil.createSelectAllTextField(73, true, SwingConstants.RIGHT);
					   this.txtRacun.addFocusListener(new ProveraUnosaListener(this));
					   this.txtRacun.setDocument(new StringDocument(20)); // Broj dokumenta na kif-u

					   this.txtMesec = SwingUtil.createSelectAllTextField(38, true,SwingConstants.RIGHT);
					   this.txtMesec.addFocusListener(new ProveraUnosaListener(this));
					   this.txtMesec.setDocument(new NumberDocument(2)); // Sifra meseca

					   this.txtMesecNatpis = SwingUtil.createReadOnlyTextField(110);
					   // The text in txtMesecNatpis doubles as a validity flag: unosIspravanDo
					   // rejects the month when this label is empty.
					   this.txtMesec.addFocusListener(new NazivPoKljucuListener(this.txtMesec, this.txtMesecNatpis, "mesec", "SIFRA","NAZIV"));
					   this.txtMesec.addKeyListener(KeyListeners.browseMesec(this.txtMesec, application));

					   this.txtSifras = SwingUtil.createSelectAllTextField(38, true,SwingConstants.RIGHT);
					   this.txtSifras.addFocusListener(new ProveraUnosaListener(this));
					   this.txtSifras.setDocument(new NumberDocument(3));
					   this.txtSifrasNatpis = SwingUtil.createReadOnlyTextField(150);
					   this.txtSifras.addFocusListener(new NazivPoKljucuListener(this.txtSifras, this.txtSifrasNatpis, "skla", "SIFRA","NAZIV"));
					   this.txtSifras.addKeyListener(KeyListeners.browseSkla(this.txtSifras, application));

					   this.txtDatum = SwingUtil.createSelectAllTextField(68, true);
					   this.txtDatum.setDocument(new DateDocument());
					   this.txtDatum.addFocusListener(new ProveraUnosaListener(this));

					   this.txtGotovina = SwingUtil.createSelectAllTextField(25, true);
					   this.txtGotovina.setDocument(new StringDocument(1));
					   this.txtGotovina.addFocusListener(new ProveraUnosaListener(this));
					   //-------Drugi panel-------//
					   this.txtKomi = SwingUtil.createSelectAllTextField(60, true,SwingConstants.RIGHT);
					   this.txtKomi.addFocusListener(new ProveraUnosaListener(this));
					   // Holds the komt SIFRA code, up to eleven digits. Three
					   // NazivPoKljucuListeners are attached to this one field (NAZIV, PDV and
					   // ENTITET), so one focus change fills all three label fields.
					   this.txtKomi.setDocument(new NumberDocument(11));
					   this.txtKomiNatpis = SwingUtil.createReadOnlyTextField(502); // Naziv komitenta
					   this.txtKomi.addFocusListener(new NazivPoKljucuListener(this.txtKomi, this.txtKomiNatpis, "komt", "SIFRA","NAZIV"));

					   this.txtKomi.addKeyListener(KeyListeners.browseKomt(this.txtKomi, application));

					   this.txtIzpdv = SwingUtil.createSelectAllTextField(100, true,SwingConstants.RIGHT);
					   this.txtIzpdv.addFocusListener(new ProveraUnosaListener(this));
					   // Money fields use NumberDocument(9, 2); saEkrana parses them with
					   // strToDoubleDef, so an empty field counts as 0.
					   this.txtIzpdv.setDocument(new NumberDocument(9, 2));

					   this.txtIzlazSaPravomOdb = SwingUtil.createSelectAllTextField(100, true,SwingConstants.RIGHT);
					   this.txtIzlazSaPravomOdb.addFocusListener(new ProveraUnosaListener(this));
					   this.txtIzlazSaPravomOdb.setDocument(new NumberDocument(9, 2));

					   this.txtIzlazBezPravomOdb = SwingUtil.createSelectAllTextField(95, true,SwingConstants.RIGHT);
					   this.txtIzlazBezPravomOdb.addFocusListener(new ProveraUnosaListener(this));
					   this.txtIzlazBezPravomOdb.setDocument(new NumberDocument(9, 2));

					   this.txtIz_izvozSaOdbitkom = SwingUtil.createSelectAllTextField(95, true,SwingConstants.RIGHT);
					   this.txtIz_izvozSaOdbitkom.addFocusListener(new ProveraUnosaListener(this));
					   this.txtIz_izvozSaOdbitkom.setDocument(new NumberDocument(9, 2));

					   this.txtIz_izvozBezOdbitkom = SwingUtil.createSelectAllTextField(95, true,SwingConstants.RIGHT);
					   this.txtIz_izvozBezOdbitkom.addFocusListener(new ProveraUnosaListener(this));
					   this.txtIz_izvozBezOdbitkom.setDocument(new NumberDocument(9, 2));

					   this.txtOsnovica18 = SwingUtil.createSelectAllTextField(105, true,SwingConstants.RIGHT);
					   this.txtOsnovica18.addFocusListener(new ProveraUnosaListener(this));
					   this.txtOsnovica18.setDocument(new NumberDocument(9, 2));

					   this.txtPdv18 = SwingUtil.createSelectAllTextField(105, true,SwingConstants.RIGHT);
					   this.txtPdv18.setDocument(new NumberDocument(9, 2));
					   this.txtPdv18.addFocusListener(new ProveraUnosaListener(this));

					   this.txtOsnovica8 = SwingUtil.createSelectAllTextField(105, true,SwingConstants.RIGHT);
					   this.txtOsnovica8.addFocusListener(new ProveraUnosaListener(this));
					   this.txtOsnovica8.setDocument(new NumberDocument(9, 2));

					   this.txtPdv8 = SwingUtil.createSelectAllTextField(105, true,SwingConstants.RIGHT);
					   this.txtPdv8.setDocument(new NumberDocument(9, 2));
					   this.txtPdv8.addFocusListener(new ProveraUnosaListener(this));

					   this.txtUkPromDobSBPOdbPdv = SwingUtil.createSelectAllTextField(105, true,SwingConstants.RIGHT);
					   this.txtUkPromDobSBPOdbPdv.setDocument(new NumberDocument(9, 2));
					   this.txtUkPromDobSBPOdbPdv.addFocusListener(new ProveraUnosaListener(this));

					   this.txtUkPromDobSPOdbPdv = SwingUtil.createSelectAllTextField(105, true,SwingConstants.RIGHT);
					   this.txtUkPromDobSPOdbPdv.setDocument(new NumberDocument(9, 2));
					   this.txtUkPromDobSPOdbPdv.addFocusListener(new ProveraUnosaListener(this));


					   // After the last amount field, focus moves to the first component of
					   // pnlButtons instead of wrapping around.
					   this.txtUkPromDobSPOdbPdv.setNextFocusableComponent(pnlButtons.getComponent(0));

					  	 // PdvDaNe
					   this.txtPdvDaNe = SwingUtil.createReadOnlyTextField(35);
					   this.txtPdvDaNe.addFocusListener(new ProveraUnosaListener(this));
					   this.txtPdvDaNe.setDocument(new StringDocument(2));  // PDV DA NE
					   // Fills txtPdvDaNe from the PDV column of the komt row whose SIFRA matches
					   // txtKomi; unosIspravanDo reads this value to decide whether an amount with
					   // PDV is required.
					   this.txtKomi.addFocusListener(new NazivPoKljucuListener(this.txtKomi, this.txtPdvDaNe, "komt","SIFRA", "PDV"));

					     // KIF POPDV
					   this.txtPdv_dod = SwingUtil.createSelectAllTextField(45, true,SwingConstants.LEFT);
					   this.txtPdv_dod.setDocument(new StringDocument(5)); // Sifra pozicije u popdv obrascu
					   this.txtPdv_dodNatpis = SwingUtil.createReadOnlyTextField(835);
					   // Fills the wide txtPdv_dodNatpis from obr_popdv.NAZIV. unosIspravanDo
					   // rejects a POPDV code whose label stays empty.
					   this.txtPdv_dod.addFocusListener(new NazivPoKljucuListener(this.txtPdv_dod, this.txtPdv_dodNatpis, "obr_popdv", "SIFRA","NAZIV"));
					   this.txtPdv_dod.addKeyListener(KeyListeners.browseObr_popdv(this.txtPdv_dod, application));
					   this.txtPdv_dod.addFocusListener(new ProveraUnosaListener(this));

					   this.txtEntitet = SwingUtil.createReadOnlyTextField(35);
					   this.txtEntitet.addFocusListener(new ProveraUnosaListener(this));
					   this.txtEntitet.setDocument(new StringDocument(2));
					   // Same source row as above, but shows the ENTITET column instead.
					   this.txtKomi.addFocusListener(new NazivPoKljucuListener(this.txtKomi, this.txtEntitet, "komt", "SIFRA","ENTITET"));

					   // Totals are display only; podesiSaldo alone writes them.
					   this.txtSumizpdv  = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
					   this.txtSumosnovica18     = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
					   this.txtSumpdv18       = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
					   this.txtSumosnovica8   = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
					   this.txtSumpdv8  = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
					   this.txtSumIzv_odb   = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);
					   this.txtSumIzv_bodb  = SwingUtil.createReadOnlyTextField(100, SwingConstants.RIGHT);

				   }

	/**
	 * Reloads the grid for the current company, year and type. Each call rebuilds the parameter
	 * list from the fields, so vrsta and godina must be current before it runs; citanje and the
	 * REDBROJ check call saEkrana first for that reason.
	 */
	public void onShow()
				   {
					   ArrayList<Object> params = new ArrayList<Object>();
					   params.add(new Integer(Procedure.sifra_preduzeca));
					   if (Opcije.viseGodina)
					{
						// Added only with viseGodina, because SQL_LIST has the GODINA placeholder
						// only then and the list must match the placeholders one for one.
						params.add(godina);
					}
					   params.add(new String(vrsta));
					   // Setting the query also reruns it, and configureTable then labels the new
					   // columns.
					   mdlSpisak.setQuery(SQL_LIST,params);
					   configureTable();
				   }
    @Override
    protected void configureTable()
				   {
					   // With no columns yet, for example before the first query, there is nothing
					   // to label, so the superclass setup is skipped as well.
					   if (mdlSpisak.getColumnCount() == 0) return;
					   this.getTable().setModel(mdlSpisak);
					   SwingUtil.setColumn(this.getTable(), "Red_br", "Rbr" , 20, 30,150);
					   SwingUtil.setColumn(this.getTable(), "Racun","Račun" , 30, 80,250);
					   SwingUtil.setColumn(this.getTable(), "Datum" , 40, 80,250);
					   SwingUtil.setColumn(this.getTable(), "Komit" , 40, 80,250);
					   SwingUtil.setColumn(this.getTable(), "Izpdv" , 40, 80,250);
					   // The label follows the company year. With godina_preduzeca 2013,
					   // Osnovica20 and Pdv20 are shown, but the second pair still reads Osnovica8
					   // and Pdv8, because that test needs a year above 2013; with 2014 it reads
					   // Osnovica10 and Pdv10.
					   SwingUtil.setColumn(this.getTable(), "Osnovica20", Procedure.godina_preduzeca>2012?"Osnovica20":"Osnovica18" , 40, 80,250);
			SwingUtil.setColumn(this.getTable(), "Pdv20",   Procedure.godina_preduzeca>2012?"Pdv20":"Pdv18" , 40, 80,250);
					   SwingUtil.setColumn(this.getTable(), "Osnovica8",   Procedure.godina_preduzeca>2013?"Osnovica10":"Osnovica8" , 40, 80,250);
					   SwingUtil.setColumn(this.getTable(), "Pdv8",   Procedure.godina_preduzeca>2013?"Pdv10":"Pdv8" , 40, 80,250);
					   SwingUtil.setColumn(this.getTable(), "Izv_odb" , 40, 80,250);
					   SwingUtil.setColumn(this.getTable(), "Izv_bodb", 40, 80,250);
					   // Runs after the columns are set, so the superclass sees the final labels
					   // and widths.
					   super.configureTable();
						}

    /**
     * Copies every field from the screen into the buffer. Integers and amounts that are empty or
     * not numeric become 0, so 0 means "missing" in the checks. Text is trimmed first. This never
     * touches the ID fields, pdv_ne or godina.
     */
    @Override
    public void saEkrana()
				   {
					   this.vrsta = this.txtVrsta.getText().trim();
					   this.redbroj = NumberUtil.strToIntDef(this.txtRedBroj.getText().trim(), 0);
					   this.racun = this.txtRacun.getText().trim();
					   this.mesec = NumberUtil.strToIntDef(this.txtMesec.getText().trim(), 0);
					   this.sifras = NumberUtil.strToIntDef(this.txtSifras.getText().trim(), 0);
					   this.pdv_dod = this.txtPdv_dod.getText().trim();
					   // The later checks treat a null date as "not entered".
					   this.datum = Util.strToDate(this.txtDatum.getText().trim());
					   this.datumknjizenja = Util.strToDate(this.txtDatumKnjizenja.getText().trim());
					   this.gotovina = txtGotovina.getText().trim();
					   this.komi = NumberUtil.strToIntDef(this.txtKomi.getText().trim(), 0);
					   this.izpdv = NumberUtil.strToDoubleDef(this.txtIzpdv.getText().trim(), 0);
					   this.izlazsapravomodb = NumberUtil.strToDoubleDef(this.txtIzlazSaPravomOdb.getText().trim(), 0);
					   this.izlazbezpravomodb = NumberUtil.strToDoubleDef(this.txtIzlazBezPravomOdb.getText().trim(), 0);
					   this.iz_izvozsaodbitkom = NumberUtil.strToDoubleDef(this.txtIz_izvozSaOdbitkom.getText().trim(), 0);
					   this.iz_izvozbezodbitkom = NumberUtil.strToDoubleDef(this.txtIz_izvozBezOdbitkom.getText().trim(), 0);
					   this.osnovica18 = NumberUtil.strToDoubleDef(this.txtOsnovica18.getText().trim(), 0);
					   this.osnovica8 = NumberUtil.strToDoubleDef(this.txtOsnovica8.getText().trim(), 0);
					   this.pdv18 = NumberUtil.strToDoubleDef(this.txtPdv18.getText().trim(), 0);
					   this.pdv8 = NumberUtil.strToDoubleDef(this.txtPdv8.getText().trim(), 0);
					   this.ukpromdobsbpodbpdv = NumberUtil.strToDoubleDef(this.txtUkPromDobSBPOdbPdv.getText().trim(), 0);
					   this.ukpromdobspodbpdv = NumberUtil.strToDoubleDef(this.txtUkPromDobSPOdbPdv.getText().trim(), 0);

				   }
    /**
     * Shows the buffer on the screen. When no row was found, the type and REDBROJ stay as typed so
     * the user can keep entering a new row under that key. The other fields are cleared, except
     * the posting date, which defaults to today.
     */
    @Override
			       public void naEkran()
				   {
					   if (this.slogPronadjen) {
this.txtVrsta.setText(String.valueOf(this.vrsta));
this.txtRedBroj.setText(String.valueOf(this.redbroj));
}
					   this.txtRacun.setText(this.slogPronadjen ? this.racun : "");
					   this.txtMesec.setText(this.slogPronadjen ? "" + this.mesec : "");
					   this.txtSifras.setText(this.slogPronadjen ? "" + this.sifras : "");
					   this.txtPdv_dod.setText(this.slogPronadjen ? this.pdv_dod : "");
					   // setText fires no focus event, so the POPDV label would stay stale; this
					   // call runs its lookup at once.
					   NazivPoKljucuListener.odreagujZa(this.txtPdv_dod); // direktna obrada!!
					   this.txtDatum.setText(this.slogPronadjen ? Util.formatDate(this.datum) : "");
					   // A new row starts with today's date, which already satisfies the year
					   // check when the company year is the current year.
					   this.txtDatumKnjizenja.setText(this.slogPronadjen ? Util.formatDate(this.datumknjizenja) : Util.formatDate(new Date()));
					   this.txtGotovina.setText(this.slogPronadjen ? this.gotovina : "");
					   this.txtKomi.setText(this.slogPronadjen ? "" + this.komi : "");
					   this.txtIzpdv.setText(this.slogPronadjen ? "" + this.izpdv : "");
					   this.txtIzlazSaPravomOdb.setText(this.slogPronadjen ? "" + this.izlazsapravomodb : "");
					   this.txtIzlazBezPravomOdb.setText(this.slogPronadjen ? "" + this.izlazbezpravomodb : "");
					   this.txtIz_izvozSaOdbitkom.setText(this.slogPronadjen ? "" + this.iz_izvozsaodbitkom : "");
					   this.txtIz_izvozBezOdbitkom.setText(this.slogPronadjen ? "" + this.iz_izvozbezodbitkom : "");
					   this.txtOsnovica18.setText(this.slogPronadjen ? "" + this.osnovica18 : "");
					   this.txtOsnovica8.setText(this.slogPronadjen ? "" + this.osnovica8 : "");
					   this.txtPdv18.setText(this.slogPronadjen ? "" + this.pdv18 : "");
					   this.txtPdv8.setText(this.slogPronadjen ? "" + this.pdv8 : "");
					   this.txtUkPromDobSBPOdbPdv.setText(this.slogPronadjen ? "" + this.ukpromdobsbpodbpdv : "");
					   this.txtUkPromDobSPOdbPdv.setText(this.slogPronadjen ? "" + this.ukpromdobspodbpdv : "");

				   }
    /**
     * Checks the fields in screen order and returns true as soon as the control being left is
     * reached, so leaving a field checks only that field and those before it. Each failure shows a
     * message, moves focus to the faulty field and returns false. Passing null checks everything.
     * saEkrana runs first, so the checks see the current text.
     */
    @Override
    public boolean unosIspravanDo(final Component aControl)
				   {
					   this.saEkrana();
					   // Leaving the type field always puts IF back in it and passes, whatever was
					   // typed.
					   if (aControl == this.txtVrsta) {
 this.txtVrsta.setText("IF");
return true;
}
					   if (this.vrsta.length() == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite vrstu "
													+ "promene.");
										SwingUtil.setFocusTo(this.txtVrsta, true);
										                      return false;
										}
					   // An empty label means the vrsta lookup found no row for the typed code.
					   if (this.txtVrstaNaziv.getText().length() == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu vrstu "
													+ " IF, KA, KV, OT, MN, IK!");
										SwingUtil.setFocusTo(this.txtVrsta, true);
										                      return false;
										}

					   //-- Dozvoljene su samo izlazne vrste prometa

					   if (!"IF".equalsIgnoreCase(this.vrsta)
					   && !"KA".equalsIgnoreCase(this.vrsta)
											&& !"KV".equalsIgnoreCase(this.vrsta)
											&& !"OT".equalsIgnoreCase(this.vrsta)
											&& !"MN".equalsIgnoreCase(this.vrsta)
											&& !"IK".equalsIgnoreCase(this.vrsta)
											) {
 // Only the six listed types, compared without case, get past this point.
 SwingUtil.prikaziNeispravanUnos(this, "Unesite izlazne vrste promene IF, "
													+ "KA, KV, OT, MN, IK!");
										SwingUtil.setFocusTo(this.txtVrsta, true);
										                      return false;
										}

					   //*************** PRVI PANEL*********************

					   if (aControl == this.txtRedBroj) {

								// Na osnovu sifre vrste dokumenta ispisuj saldo.
														onShow();
								                      // Entering REDBROJ is the point where the grid and
								                      // totals are reloaded for the chosen type, before
								                      // the first free number is looked up.
								                      podesiSaldo();
								                      //----- PRETRAGE ZA PRVI SLOBODAN ---
								                      ArrayList<Object> paramsDok = new ArrayList<Object>();
														// The parameters follow the placeholders of the
														// where clause passed below: SIFRAP, GODINA only
														// with viseGodina, then VRSTA. The type is taken
														// from the text field, not from the vrsta buffer.
														paramsDok.add(Procedure.sifra_preduzeca);
														if (Opcije.viseGodina) {
 paramsDok.add(this.godina);
}
														paramsDok.add(txtVrsta.getText().trim());
														 // Gets the REDBROJ field, the kif table, the REDBROJ
														 // column, a where clause and its parameters; leaving
														 // REDBROJ always returns true after this.
														 PrviSlobodanBrojListener.pronadji(this.txtRedBroj,
											                       "kif", "REDBROJ",
											                       new StringBuilder()
											                       .append(" where SIFRAP=? ")
											                       .append(Opcije.viseGodina
											                             ? " AND GODINA=? " : "")
											                       .append("  and VRSTA=? ")
											                       .toString(), paramsDok);
										              return true;
										}

					   // Every check below here needs a nonzero row number.
					   if (this.redbroj == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite broj dokumenta.");
					   SwingUtil.setFocusTo(this.txtRedBroj, true);
					   return false;
					}

					   if (aControl == this.txtDatumKnjizenja) return true;

					if (this.datumknjizenja == null) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite datum knjiženja.");
					   SwingUtil.setFocusTo(this.txtDatumKnjizenja, true);
					   return false;
					}
	    				 // Dates here use the dotted day.month.year text, so substring(6) keeps
	    				 // only the year digits; that year must equal the company year.
	    				 if (NumberUtil.strToIntDef(this.txtDatumKnjizenja.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite "
													+ "ispravan datum knjiženja u "
													+ "odnosu na tekuću godinu!");
										SwingUtil.setFocusTo(this.txtDatumKnjizenja, true);
										                      return false;
                     }

					     	if (aControl == this.txtRacun) return true;

					     	if (this.racun.length() == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite broj računa.");
					   SwingUtil.setFocusTo(this.txtRacun, true);
					   return false;
					}


					     	if (aControl == this.txtMesec) return true;

					     	// A month code of 0 is rejected, whether the field was empty or not a
					     	// number.
					     	if (this.mesec == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru meseca.");
					   SwingUtil.setFocusTo(this.txtMesec, true);
					   return false;
					}

					   // The lookup is scoped by company only when Opcije.mesecpred is set, so
					   // month codes are company-specific only then.
					   if (this.mesec != 0) {
 if (Opcije.mesecpred)
					       {
 dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
}

					   dodajUslov("SIFRA", this.mesec);
					   // Reads STATUS for the condition set just above; with no matching row it
					   // becomes empty, which passes the status test.
					   CursorTableModel rs = findCol("mesec", "STATUS");
					   this.status = !rs.isEmpty() ? rs.getStringAtCol("STATUS") : "";
					   SystemOut.println("status22222***********************"+this.status);
					   // Rejects both an unknown month (empty label) and one whose STATUS is D,
					   // compared without case.
					   if (this.txtMesecNatpis.getText().length() == 0||this.status.equalsIgnoreCase("D")) {
						   SystemOut.println("status***********************"+this.status);
						   SwingUtil.prikaziNeispravanUnos(this,
													"Mesec je zaključan.");
										SwingUtil.setFocusTo(this.txtMesec, true);
										                      return false;
										}
					}

					      	if (aControl == this.txtSifras) return true;

					   // The warehouse is optional: 0 passes, while a nonzero code needs a label
					   // found by its lookup.
					   if (this.sifras != 0 && this.txtSifrasNatpis.getText().length() == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru skladišta.");
					   SwingUtil.setFocusTo(this.txtSifras, true);
					   return false;
					}
					     	if (aControl == this.txtPdv_dod) return true;

					   // The POPDV code is optional in the same way: empty passes, and a code with
					   // no label fails.
					   if (this.pdv_dod.length() != 0 && this.txtPdv_dodNatpis.getText().length() == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu POPDV poziciju.");
					   SwingUtil.setFocusTo(this.txtPdv_dod, true);
					   return false;
					}

					     	if (aControl == this.txtDatum) return true;

					   if (this.datum == null) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite datum.");
					   SwingUtil.setFocusTo(this.txtDatum, true);
					   return false;
					}

					   // Same year rule as for the posting date: the document date must fall in
					   // the company year.
					   if (NumberUtil.strToIntDef(this.txtDatum.getText().trim().substring(6), 0) != Procedure.godina_preduzeca) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite "
													+ "ispravan datum u odnosu na "
													+ "tekuću godinu!");
										SwingUtil.setFocusTo(this.txtDatum, true);
										                      return false;
										}

					   if (aControl == this.txtGotovina) return true;

					// Only an empty field or G, in either case, is accepted.
					if (this.txtGotovina.getText().length() != 0 &&
					   !this.txtGotovina.getText().equalsIgnoreCase("G")) {
 SwingUtil.prikaziNeispravanUnos(this,
													"Unesite G - gotovina.");
										SwingUtil.setFocusTo(this.txtGotovina, true);
										                      return false;
										}
					   if (aControl == this.txtKomi) return true;


					     	// A row needs either G or a komitent code. The error moves focus to
					     	// the cash field, not to the komitent field.
					     	if (!this.txtGotovina.getText().equalsIgnoreCase("G")
					   &&              komi == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite G za gotovinu ili šifru "
													+ "komitenta za poreske fakture.");
										SwingUtil.setFocusTo(this.txtGotovina, true);
										                      return false;
										}
					     	// A nonzero code whose komt lookup found no name is rejected.
					     	if (this.komi != 0 && this.txtKomiNatpis.getText().length() == 0) {
 SwingUtil.prikaziNeispravanUnos(this, "Unesite ispravnu šifru komitenta.");
					   SwingUtil.setFocusTo(this.txtKomi, true);
					   return false;
					}

					   if (aControl == this.txtIzpdv) return true;

					   // When the option value is 1172 this check is skipped entirely.
					   if (Opcija.vrednostInt(Opcija.DODATAKPOPREDUZECU) != 1172)
					{
						// Requires an amount with PDV only when a komitent was entered and its PDV
						// column reads D. For example, komitent code 15 with PDV D and an empty
						// amount field gives izpdv 0 and fails here.
						if (this.txtKomi.getText().length() != 0 &&
						this.txtPdvDaNe.getText().trim().equalsIgnoreCase("D")
													&& this.izpdv == 0) {
							 SwingUtil.prikaziNeispravanUnos(this, "Unesite iznos PDV-a .");
															SwingUtil.setFocusTo(this.txtIzpdv, true);
															                      return false;
							}
					}

					   //---------------- DRUGI PANEL------------------------

					   if (aControl == this.txtIzlazSaPravomOdb) return true;

					   // The remaining amount fields have no rules of their own; each just ends
					   // the check when it is the control being left.
					   if (aControl == this.txtIzlazBezPravomOdb) return true;

					   if (aControl == this.txtIz_izvozSaOdbitkom) return true;

					   if (aControl == this.txtIz_izvozBezOdbitkom) return true;

					   if (aControl == this.txtOsnovica18) return true;
					   if (aControl == this.txtPdv18) return true;
					   if (aControl == this.txtOsnovica8) return true;
					   if (aControl == this.txtPdv8) return true;

					   if (aControl == this.txtUkPromDobSBPOdbPdv) return true;
					   if (aControl == this.txtUkPromDobSPOdbPdv) return true;

	    		// Reached only with null or with a control not named above, after every check
	    		// passed.
	    		return true;
						       }
    /**
     * Reads the row first so the confirmation shows the row number that will be deleted. Nothing
     * happens when the key matches no row or the user declines; otherwise the superclass handles
     * the delete.
     */
    @Override
			    public void deletePressed(final Component aControl)
				   {
					   this.citanje();
					   if (!this.slogPronadjen) return;
					   boolean potvrda = SwingUtil.brisanjePotvrdjeno(
			                this, "Stavku \"" + this.redbroj + "\"");
				    		if (!potvrda) return;
				    			super.deletePressed(aControl);
				   }

    /**
     * Opens the IzvKira report frame for the current vrsta buffer, which holds the type from the
     * last saEkrana.
     */
    @Override
				 public void printPressed(final Component aControl)
				   {
					   IzvKira form = new IzvKira(application, this.vrsta);
					   application.showFrame(form);

				   }

	/**
	 * Always false; this screen edits single rows with no detail items.
	 */
	public boolean citanjeStavke()
				   {
					   return false;
				   }

    /**
     * Turns the three codes into IDs, then queues the key conditions and the values and inserts
     * one kif row. Each lookup gets its own dodajUslov calls just before its findCol. A code with
     * no matching row stores ID 0. After the insert, slogPronadjen is cleared and naEkran empties
     * the entry fields, leaving type and number as typed.
     */
    @Override
    public boolean upis()
				   {
					   if (Opcije.mesecpred) {
 dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
}
					   dodajUslov("SIFRA", this.mesec);
					   CursorTableModel rs = findCol("mesec", "ID");
					   this.mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					   // Warehouse lookups are always scoped by company, unlike month and
					   // komitent, which depend on options.
					   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					   dodajUslov("SIFRA", this.sifras);
					   rs = findCol("skla", "ID");
					   this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					   if (Opcije.komtpred) {
 dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
}
					   dodajUslov("SIFRA", this.komi);
					   rs = findCol("komt", "ID");
					   this.komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					   // These key conditions are the same four columns used by citanje and
					   // brisanje, so a written row can be read and deleted by the same key.
					   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					   if (Opcije.viseGodina) {
 dodajUslov("GODINA", this.godina);
					}            dodajUslov("VRSTA", this.vrsta);
              dodajUslov("REDBROJ", this.redbroj);
              dodajUpis("RACUN",   this.racun);
              dodajUpis("MESECID", this.mesecid);
              dodajUpis("SKLAID",  this.sklaid);
              dodajUpis("PDV_DOD", this.pdv_dod);
              // A missing date is stored as the fixed value 01.01.0001.
              dodajUpis("DATUM", this.datum == null
               ? Util.strToDate("01.01.0001") : this.datum);

              dodajUpis("DATUMKNJIZ", this.datumknjizenja == null
               ? Util.strToDate("01.01.0001") : this.datumknjizenja);

              dodajUpis("GOTOVINA", this.gotovina);
              dodajUpis("KOMTID", this.komtid);
              dodajUpis("IZPDV", this.izpdv);
              // The field-to-column mapping must match citanje exactly: izlazsapravomodb goes to
              // IZ_INTERNA, izlazbezpravomodb to PROMET, iz_izvozsaodbitkom to IZ_IZVOZ and
              // iz_izvozbezodbitkom to IZPDV_NE. Swapping a pair here without changing citanje
              // would switch the values on the next read.
              dodajUpis("IZ_INTERNA", this.izlazsapravomodb);
              dodajUpis("PROMET", this.izlazbezpravomodb);
              dodajUpis("IZ_IZVOZ", this.iz_izvozsaodbitkom);
              dodajUpis("IZPDV_NE", this.iz_izvozbezodbitkom);
              dodajUpis("OSNOVICA", this.osnovica18);
					dodajUpis("OSNOVICA8", this.osnovica8);
					dodajUpis("PDV", this.pdv18);
					dodajUpis("PDV8", this.pdv8);
              dodajUpis("OSNOVICANE", this.ukpromdobsbpodbpdv);
              dodajUpis("ODBITAKPDV", this.ukpromdobspodbpdv);
              dodajUpis("PDV_NE", this.pdv_ne);
              // Stores the current user code with the row.
              dodajUpis("SIFKOR", Procedure.sifra_korisnika);
              boolean result = insertTab("kif");
              // Clearing the flag before naEkran empties the form for the next entry.
              this.slogPronadjen = false;
              naEkran();
              return result;
				   }
    /**
     * Deletes the row under the current key, then, only when the delete succeeded, rewrites
     * REDBROJ for later rows of the same company, year and type. For example, deleting 5 from rows
     * 1 to 8 with the expression REDBROJ-1 turns 6, 7 and 8 into 5, 6 and 7.
     */
    @Override
				   public boolean brisanje()
				   {
					   // When this option is on, the expression is plain REDBROJ, so later rows
					   // keep their numbers and a gap is left.
					   boolean brisanje_update = Opcija.ukljuceno(Opcija.KUFKIF_BRISANJE_NE_RADI_UPDATE);
					   dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					   if (Opcije.viseGodina)
					   {
						   dodajUslov("GODINA", this.godina);
						}
					   dodajUslov("VRSTA", this.vrsta);
					   dodajUslov("REDBROJ", this.redbroj);
					   boolean result = deleteTab("kif");
					 	  //----- pomeri redne brojeve iza obrisanog --------
					   ArrayList<Object> paramsUpdate = new ArrayList<Object>();
					   // Parameter order matches the where clause below: SIFRAP, GODINA only with
					   // viseGodina, VRSTA, then the deleted REDBROJ as the lower bound.
					   paramsUpdate.add(Procedure.sifra_preduzeca);
					   if (Opcije.viseGodina)
					   {
						   paramsUpdate.add(this.godina);
						}
					   paramsUpdate.add(this.vrsta);
					   paramsUpdate.add(this.redbroj);
					   if (result)
					   IzmjenaPoljaZaDokument.izmjeniPolje(brisanje_update ? "REDBROJ" : "REDBROJ-1", "kif", "REDBROJ"," WHERE SIFRAP = ? " +
					   " " + (Opcije.viseGodina ? "" +
					   " AND GODINA=? ": "") + " and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);

					   return result;
				   }
    /**
     * After a successful action, reloads the grid and totals, then runs the REDBROJ step of
     * unosIspravanDo, which proposes the next free number, and puts focus back on REDBROJ.
     */
    @Override
				 public void posleUspeleAkcije() {
					 this.mdlSpisak.requery();
					   podesiSaldo();

					   this.spoljnaPronadjena = false;

					   this.naEkranTab2();
					   this.unosIspravanDo(this.txtRedBroj);
					   SwingUtil.setFocusTo(this.txtRedBroj, true);
				   }
    /**
     * Column 0 is Red_br from SQL_LIST. In edit mode only the number is copied and focused;
     * otherwise CitanjaPoRbrListener handles the REDBROJ field at once.
     */
    @Override
				 public void onItemSelect(final int aRow, final int aColumn,
			   final boolean aEditMode) {
					   this.txtRedBroj.setText(this.mdlSpisak.getValueAt(aRow, 0).toString());
					   if (aEditMode) SwingUtil.setFocusTo(this.txtRedBroj, true);
					   else {
						   CitanjaPoRbrListener.odreagujZa(this.txtRedBroj);
						}
				   }
    /**
     * Always false; this screen has no second tab.
     */
    @Override
				 public boolean citanjeTab2() {
					   return false;
				   }
    /**
     * Puts one button, a SALDO label and the seven totals in one row, in SQL_SALDO column order.
     */
    @Override
				   protected void layoutComponentsSaldo(final Container aContainer)
				   {
					   JPanel row = createFlowPane();
					   row.add(createButton(new IzvStampaPodatakaAction(this, "Dodati red", "")));
					   row.add(SwingUtil.createJLabel("SALDO:" ,50));
					   row.add(this.txtSumizpdv);
					   row.add(this.txtSumosnovica18);
					   row.add(this.txtSumpdv18);
					   row.add(this.txtSumosnovica8);
					   row.add(this.txtSumpdv8);
					   row.add(this.txtSumIzv_odb);
					   row.add(this.txtSumIzv_bodb);
					   aContainer.add(row);

				   }
    /**
     * Builds a one-column grid of flow rows. Label rows and field rows alternate, and each label
     * row lists its fields in the same order as the field row below it, so the labels sit above
     * their fields; both rows must be changed together.
     */
    @Override
				   protected void layoutComponentsUnos(final Container aContainer)
				   {
					   JPanel content = createGridPane(0, 1);
					   JPanel row = createFlowPane();

					     //-------Prvi panel-------//

					   row.add(SwingUtil.createJLabel("KIF: ", 80));
					   row.add(this.txtVrsta);
					   row.add(this.txtVrstaNaziv);
					   row.add(SwingUtil.createJLabel("Redni broj:", 104));
					   row.add(this.txtRedBroj);
					   row.add(SwingUtil.createJLabel("Dat. knjiž.:", 68));
					   row.add(this.txtDatumKnjizenja);
					   content.add(row);

					   // The POPDV label is 835 wide, so it gets a row of its own.
					   row = createFlowPane();
					   row.add(this.txtPdv_dodNatpis);
					   content.add(row);


					   row = createFlowPane();
					   row.add(SwingUtil.createJLabel("Račun", this.txtRacun));
					   row.add(SwingUtil.createJLabel("Mesec", this.txtMesec));
					   row.add(SwingUtil.createJLabel("Sklad", this.txtSifras));
					   row.add(SwingUtil.createJLabel("POPDV", this.txtPdv_dod));
					   row.add(SwingUtil.createJLabel("Datum", this.txtDatum));
					   row.add(SwingUtil.createJLabel("Got.", this.txtGotovina));
					   row.add(SwingUtil.createJLabel("Komitent", this.txtKomi));
					   row.add(SwingUtil.createJLabel("Iznos sa PDV", this.txtIzpdv));
					   row.add(SwingUtil.createJLabel("Izlaz-odb", this.txtIzlazSaPravomOdb));
					   row.add(SwingUtil.createJLabel("Izlaz-bodb", this.txtIzlazBezPravomOdb));
					   row.add(SwingUtil.createJLabel("Izv. odb.", this.txtIz_izvozSaOdbitkom));
					   row.add(SwingUtil.createJLabel("Izv. bodb.", this.txtIz_izvozBezOdbitkom));
					   content.add(row);

					   row = createFlowPane();
					   row.add(this.txtRacun);
					   row.add(this.txtMesec);
					   row.add(this.txtSifras);
					   row.add(this.txtPdv_dod);
					   row.add(this.txtDatum);
					   row.add(this.txtGotovina);
					   row.add(this.txtKomi);
					   row.add(this.txtIzpdv);
					   row.add(this.txtIzlazSaPravomOdb);
					   row.add(this.txtIzlazBezPravomOdb);
					   row.add(this.txtIz_izvozSaOdbitkom);
					   row.add(this.txtIz_izvozBezOdbitkom);
					   content.add(row);

					   row = createFlowPane();
					   row.add(SwingUtil.createJLabel("Osnov. za PDV20" , this.txtOsnovica18));
					   row.add(SwingUtil.createJLabel("Iznos PDV20" , this.txtPdv18));
					   row.add(SwingUtil.createJLabel("Osnov. za PDV10" , this.txtOsnovica8));
					   row.add(SwingUtil.createJLabel("Iznos PDV10" , this.txtPdv8));
					   row.add(SwingUtil.createJLabel("  " ,33));
					   row.add(SwingUtil.createJLabel("Uk prom.sa i bez prava na odb", this.txtUkPromDobSBPOdbPdv));
					   row.add(SwingUtil.createJLabel("  ", 62));
					   row.add(SwingUtil.createJLabel("Uk prom.sa pravom na odb", this.txtUkPromDobSPOdbPdv));
					   content.add(row);

					   row = createFlowPane();
					   row.add(this.txtOsnovica18);
					   row.add(this.txtPdv18);
					   row.add(this.txtOsnovica8);
					   row.add(this.txtPdv8);
					   row.add(SwingUtil.createJLabel("    ", 95));
					   row.add(this.txtUkPromDobSBPOdbPdv);
					   row.add(SwingUtil.createJLabel("    ", 105));
					   row.add(this.txtUkPromDobSPOdbPdv);
					   content.add(row);

					   // The read-only lookup results are collected on the last row.
					   row = createFlowPane();
					   row.add(this.txtSifrasNatpis);
					   row.add(this.txtMesecNatpis);
					   row.add(this.txtKomiNatpis);
					   row.add(this.txtPdvDaNe);
					   row.add(this.txtEntitet);
					   content.add(row);


					   aContainer.add(content);

				   }
    /**
     * Intentionally empty: this screen has no detail items.
     */
    @Override
	   public void naEkranStavku()
				   {
					   //---- Ne postoji !!---//
				   }
	@Override
	   public void naEkranTab2()
				   {
				   }
    /**
     * Reads one kif row by its key into the buffer. saEkrana runs first so vrsta and redbroj come
     * from the screen, and onShow and podesiSaldo then reload the grid and totals for that type.
     * When no row matches, every field gets an empty, 0 or null default. The three stored IDs are
     * then turned back into the codes shown on screen.
     */
    @Override
				   public boolean citanje()
				   {
					   this.saEkrana();
					   this.onShow();
					   podesiSaldo();
					   this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);

					   if (Opcije.viseGodina)
					   {
						   this.dodajUslov("GODINA", this.godina);
					   }
					   this.dodajUslov("VRSTA", this.vrsta);
					   this.dodajUslov("REDBROJ", this.redbroj);
					   CursorTableModel rs = readTab("kif");
					   // Any returned row counts as found; only the first one is read.
					   this.slogPronadjen = !rs.isEmpty();
					   this.racun = this.slogPronadjen ? rs.getStringAtCol("RACUN") : "";
					   this.mesecid = this.slogPronadjen ? rs.getIntAtCol("MESECID") : 0;
					   this.sklaid = this.slogPronadjen ? rs.getIntAtCol("SKLAID") : 0;
					   this.pdv_dod = this.slogPronadjen ? rs.getStringAtCol("PDV_DOD") : "";
					   this.komtid = this.slogPronadjen ? rs.getIntAtCol("KOMTID") : 0;
					   this.datum = this.slogPronadjen ? rs.getDateAtCol("DATUM") : null;
					   this.datumknjizenja = this.slogPronadjen ? rs.getDateAtCol("DATUMKNJIZ") : null;
					   this.izpdv = this.slogPronadjen ? rs.getDoubleAtCol("IZPDV") : 0;
					   this.izlazsapravomodb = this.slogPronadjen ? rs.getDoubleAtCol("IZ_INTERNA") : 0;
					   this.izlazbezpravomodb = this.slogPronadjen ? rs.getDoubleAtCol("PROMET") : 0;
					   this.iz_izvozsaodbitkom = this.slogPronadjen ? rs.getDoubleAtCol("IZ_IZVOZ") : 0;
					   this.iz_izvozbezodbitkom = this.slogPronadjen ? rs.getDoubleAtCol("IZPDV_NE") : 0;
					   this.osnovica18 = this.slogPronadjen ? rs.getDoubleAtCol("OSNOVICA") : 0;
					   this.osnovica8 = this.slogPronadjen ? rs.getDoubleAtCol("OSNOVICA8") : 0;
					   this.pdv18 = this.slogPronadjen ? rs.getDoubleAtCol("PDV") : 0;
					   this.pdv8 = this.slogPronadjen ? rs.getDoubleAtCol("PDV8") : 0;
					   this.ukpromdobsbpodbpdv = this.slogPronadjen ? rs.getDoubleAtCol("OSNOVICANE") : 0;
					   this.ukpromdobspodbpdv = this.slogPronadjen ? rs.getDoubleAtCol("ODBITAKPDV") : 0;
					   this.pdv_ne = this.slogPronadjen ? rs.getDoubleAtCol("PDV_NE") : 0;
					   // Each ID lookup gets its own condition, and an ID of 0 or one with no row
					   // gives code 0. naEkran then shows 0 for those fields.
					   this.dodajUslov("ID", this.komtid);
					   rs = findCol("komt", "SIFRA");
					   this.komi = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

					   this.dodajUslov("ID", this.sklaid);
					   rs = findCol("skla", "SIFRA");
					   this.sifras = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

					   this.dodajUslov("ID", this.mesecid);
					   rs = findCol("mesec", "SIFRA");
					   this.mesec = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;

					   return this.slogPronadjen;
				   }
	/**
	 * Sums the amount columns of every kif row for the current company, year and type, then shows
	 * each total rounded to two decimals. With no matching rows SQL sum gives null, so every total
	 * is set to 0. Column positions 0 to 6 follow the SQL_SALDO select list.
	 */
	@Override
		  	public void podesiSaldo()
				   {
					   ArrayList<Object> paramssaldo = new ArrayList<Object>();
					   // Parameters follow the SQL_SALDO placeholders: SIFRAP, GODINA only with
					   // viseGodina, then VRSTA.
					   paramssaldo.add(new Integer(Procedure.sifra_preduzeca));
					   if (Opcije.viseGodina)
					   {
						   paramssaldo.add(this.godina);
						}
					   paramssaldo.add(this.vrsta);

					   CursorTableModel rs = DataCollector.vratiKursorZa(SQL_SALDO, paramssaldo);
					   SystemOut.println("RS-RowCount"+rs.getRowCount()+rs.getValueAt(0,0));
					   // Only the first sum is tested for null; the other six are read as Double
					   // on the assumption that they are filled whenever that one is.
					   if (rs.getValueAt(0, 0) != null) {

	              this.Sumizpdv      = ((Double) rs.getValueAt(0, 0)).doubleValue();
						this.Sumosnovica18 = ((Double) rs.getValueAt(0, 1)).doubleValue();
						this.Sumpdv18      = ((Double) rs.getValueAt(0, 2)).doubleValue();
						this.Sumosnovica8  = ((Double) rs.getValueAt(0, 3)).doubleValue();
						this.Sumpdv8       = ((Double) rs.getValueAt(0, 4)).doubleValue();
						this.SumIzv_odb    = ((Double) rs.getValueAt(0, 5)).doubleValue();
						this.SumIzv_bodb   = ((Double) rs.getValueAt(0, 6)).doubleValue();

					   } else {
 this.Sumizpdv = 0.;
this.Sumosnovica18 = 0.;
this.Sumpdv18 = 0.;
this.Sumosnovica8 = 0.;
this.Sumpdv8 = 0.;
this.SumIzv_odb = 0.;
this.SumIzv_bodb = 0.;
}
					   // Rounding applies to the display only; the Sum fields keep the unrounded
					   // values. For example, 1234.5678 is shown as 1234.57.
					   this.txtSumizpdv.setText(""+NumberUtil.round(this.Sumizpdv, 2));
					   this.txtSumosnovica18.setText("" + NumberUtil.round(this.Sumosnovica18, 2));
					   this.txtSumpdv18.setText("" + NumberUtil.round(this.Sumpdv18, 2));
					   this.txtSumosnovica8.setText("" + NumberUtil.round(this.Sumosnovica8, 2));
					   this.txtSumpdv8.setText("" + NumberUtil.round(this.Sumpdv8, 2));
					   this.txtSumIzv_odb.setText("" + NumberUtil.round(this.SumIzv_odb, 2));
					   this.txtSumIzv_bodb.setText("" + NumberUtil.round(this.SumIzv_bodb, 2));
					   // Runs after this screen's totals are set.
					   super.podesiSaldo();
				   }

				   /**
				    * Umece novi red iza tekuceg rednog broja sa podacima sa ekrana.
				    */
				   public void printPressed(final Component aControl,final String aName,final String aReport)
				   {
									  // The fields are read from the screen into the buffer. The
									  // new row goes in at redbroj + 1, so the current REDBROJ is
									  // the row it follows.
									  this.saEkrana();
					   if (this.redbroj != 0) {
					   }
					   if (this.sifras != 0) {
					   }
                           //---Podesiti sifru skladista------//

					   this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					   // Resolves the warehouse code; the same lookup runs again further down with
					   // the same result.
					   this.dodajUslov("SIFRA", this.sifras);
					   CursorTableModel rs = findCol("skla", "ID");
					   this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					   //---- PRIPREMI REDOSLED KIF-a -----//

					   ArrayList<Object> paramsUpdate = new ArrayList<Object>();
					   // Parameter order matches the placeholders of the shift statement below:
					   // SIFRAP, GODINA only with viseGodina, VRSTA, then the current REDBROJ as
					   // the bound.
					   paramsUpdate.add(Procedure.sifra_preduzeca);
					   if (Opcije.viseGodina)
					   {
						   paramsUpdate.add(this.godina);
						}
					   paramsUpdate.add(this.vrsta);
					   paramsUpdate.add(this.redbroj);

					   if (Opcije.mesecpred) {
 this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
}
					   this.dodajUslov("SIFRA", this.mesec);
					   // Reads the month row for the entered code and takes its ID.
					   rs = readTab("mesec");
					   this.mesecid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					   this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					   this.dodajUslov("SIFRA", this.sifras);
					   rs = findCol("skla", "ID");
					   this.sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					   if (Opcije.komtpred) {
 this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
}
					   this.dodajUslov("SIFRA", this.komi);
					   rs = findCol("komt", "ID");
					   this.komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;

					   this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					   if (Opcije.viseGodina) {
 this.dodajUslov("GODINA", this.godina);
					}            this.dodajUslov("VRSTA", this.vrsta);
              this.dodajUslov("REDBROJ", this.redbroj);

					   // Looks up the month stored on the current row, not the month entered on
					   // the screen. The insert is refused when that month's status reads true.
					   // When the row or its month is missing, pom_mesecid is 0 and no status
					   // check is done.
					   rs = findCol("kif", "mesecid");
					   int pom_mesecid = !rs.isEmpty() ? rs.getIntAtCol("mesecid") : 0;
					   if (pom_mesecid != 0) {
						   this.dodajUslov("ID", pom_mesecid);
						   rs = findCol("mesec", "status");
						   boolean status = !rs.isEmpty() ? rs.getBoolEunAtCol(
				               "status").booleanValue() : false;
						   SystemOut.println("Citanje statusa********************"+status);
						   // Stops before any row is shifted or inserted, so a refused insert
						   // changes nothing.
						   if (status) {
							   SwingUtil.prikaziNeispravanUnos(this,
								                    "Mesec je zaključan.");
										return;

										}
						}
					   //---DALJE
					   // The "REDBROJ+1" shift has to run before the insert, or the new row would
					   // share its REDBROJ with the existing successor. The parameters are added
					   // in the same order as the placeholders: SIFRAP, GODINA only with
					   // viseGodina, VRSTA, then the REDBROJ bound.
					   IzmjenaPoljaZaDokument.izmjeniPolje("REDBROJ+1", "kif", "REDBROJ", " WHERE SIFRAP = ? " +
					   (Opcije.viseGodina ? ""+
					   " AND GODINA=? " : "") + "  and VRSTA = ? and REDBROJ >? ", paramsUpdate, true);
					   // Same key columns as upis, but REDBROJ is one above the current row. For
					   // example, with current 5, rows 6, 7 and 8 have become 7, 8 and 9 and the
					   // new row takes 6.
					   this.dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					   if (Opcije.viseGodina) {
 this.dodajUslov("GODINA", this.godina);
					}            this.dodajUslov("VRSTA", this.vrsta);
              this.dodajUslov("REDBROJ", this.redbroj + 1);
              this.dodajUpis("RACUN", this.racun);
              this.dodajUpis("MESECID", this.mesecid);
              this.dodajUpis("SKLAID", this.sklaid);
              this.dodajUpis("PDV_DOD", this.pdv_dod);
              this.dodajUpis("DATUM", this.datum == null
               ? Util.strToDate("01.01.0001") : this.datum);

              this.dodajUpis("DATUMKNJIZ", this.datumknjizenja == null
               ? Util.strToDate("01.01.0001") : this.datumknjizenja);

              this.dodajUpis("GOTOVINA", this.gotovina);
              this.dodajUpis("KOMTID", this.komtid);
              this.dodajUpis("IZPDV", this.izpdv);
              this.dodajUpis("IZ_INTERNA", this.izlazsapravomodb);
              this.dodajUpis("PROMET", this.izlazbezpravomodb);
              this.dodajUpis("IZ_IZVOZ", this.iz_izvozsaodbitkom);
              this.dodajUpis("IZPDV_NE", this.iz_izvozbezodbitkom);
              this.dodajUpis("OSNOVICA", this.osnovica18);
					this.dodajUpis("OSNOVICA8", this.osnovica8);
					this.dodajUpis("PDV", this.pdv18);
					this.dodajUpis("PDV8", this.pdv8);
              this.dodajUpis("OSNOVICANE", this.ukpromdobsbpodbpdv);
              this.dodajUpis("ODBITAKPDV", this.ukpromdobspodbpdv);
              this.dodajUpis("PDV_NE", this.pdv_ne);
              // The result of the insert is not checked; the grid and totals are reloaded either
              // way.
              insertTab("kif");
              this.mdlSpisak.requery();
					   podesiSaldo();
					 	  // povecaj redni broj i ispisi kao tekuci
					   //----podesi fokus i novi redni broj--//

					   SwingUtil.setFocusTo(this.txtRedBroj, true);
              // Shows the new row's number, which is redbroj + 1 from the buffer, so the follow-up
              // entry targets the inserted row.
              this.txtRedBroj.setText("" + (this.redbroj + 1));
              // Ends with the cursor on the posting date, with REDBROJ already set to the new row.
              SwingUtil.setFocusTo(this.txtDatumKnjizenja, true);
				   }

}
