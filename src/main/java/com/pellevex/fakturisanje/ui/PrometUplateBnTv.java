/*
 * Maintains payment entries for one order (nalog) in the uplate_bntv table, keyed by company code,
 * optional year and order number, with one row per red number. The operator enters an order number
 * and date, then one row at a time: date, warehouse, customer, description and a debit or credit
 * amount. unosIspravanDo checks those fields in screen order. saEkrana, citanje and citanjeStavke
 * fill the shared fields that upis and brisanje then write or delete. onShow reloads the list and
 * podesiSaldo totals it. printPressed handles posting the balanced order, emptying the transport
 * text file and importing that file's fixed-width lines into a posting preview. Each readTab,
 * findCol, insertTab or deleteTab call is preceded by the dodajUslov and dodajUpis calls it uses.
 */
package com.pellevex.fakturisanje.ui;

import com.pellevex.basetools.Application;
import com.pellevex.basetools.actions.IzvStampaPodatakaAction;
import com.pellevex.basetools.db.Dodatak;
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
import com.pellevex.basetools.ui.FileRead;
import com.pellevex.basetools.ui.PrometFrame;
import com.pellevex.basetools.ui.SystemOut;
import com.pellevex.basetools.util.DateDocument;
import com.pellevex.basetools.util.NumberDocument;
import com.pellevex.basetools.util.StringDocument;
import com.pellevex.fakturisanje.db.DataCollector;
import com.pellevex.fakturisanje.db.Procedure;
import com.pellevex.fakturisanje.event.KeyListeners;
import com.pellevex.osnova.registri.BrowseIos1;
import com.pellevex.osnova.registri.PrikazZaKnjizenjeNovi;
import com.pellevex.util.Nazivi;
import com.pellevex.util.NumberUtil;
import com.pellevex.util.SwingUtil;
import com.pellevex.util.Util;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class PrometUplateBnTv extends PrometFrame {
	private static final long serialVersionUID = -4255821557716224068L;

	/**
	 * Lists the rows of one order for the grid. Its placeholders are company code, then year only
	 * when Opcije.viseGodina is on, then order number, and onShow and the update parameters in
	 * unosIspravanDo must add them in that order. Because the constant is static, the option is
	 * read once, when the class is initialised.
	 */
	public static final String SQL_LIST = "select N.RED as 'Rbr',"
			+ "N.DATD as 'Dat.dok',"
			+ "S.SIFRA as 'Skla',"
			+ " K.SIFRA as 'Komit',"
			+ " N.OPIS as 'Opis',"
			+ "N.DUGUJE as 'Duguje',"
			+ "N.POTRAZ as 'Potrazuje'"
			+ " from uplate_bntv as N"
			+ " left outer join skla as S on N.SKLAID=S.ID"
			+ " left outer join komt as K on N.KOMTID=K.ID"
			+ " where N.SIFRA=?  " + (Opcije.viseGodina ? " AND N.GODINA=? " : "") + " and N.NALOG=? order by N.RED  ";

	/**
	 * Taken from Procedure.godina_preduzeca in the constructor and used as the year condition
	 * whenever Opcije.viseGodina is on.
	 */
	private int godina = 0;
	private int nalog = 0;
	private int rbr = 0;
	private int vrsta = 0;
	private java.util.Date datn = null;
	/**
	 * Order date as citanje last read it, compared with the entered datn to detect a date change.
	 */
	private java.util.Date stari_datn = null;
	private java.util.Date datd = null;
	private int komt = 0;
	private String opis = "";
	private double potraz = 0;
	private double duguje = 0;
	private double saldoduguje = 0.0;
	private double saldopotraz = 0.0;
	/**
	 * Debit total minus credit total of the listed rows, set by podesiSaldo; posting is refused
	 * unless it is exactly 0.0 after rounding.
	 */
	private double saldo = 0.0;

	private int komtid = 0;
	private int kontid = 0;
	private int skla = 0;
	private int sklaid = 0;
	/**
	 * Folder of the transport text file, taken from the description of the PRIJEM_IZ_TRANSPORTA
	 * option.
	 */
	private String lokacija  = "";
	private double potrazv = 0;
	private double dugujev = 0;
	/**
	 * Divisor for the dugujev and potrazv amounts; the division is skipped while it is 0.
	 */
	private double val = 0;
	/**
	 * Warehouse code from the integer value of the PRIJEM_IZ_TRANSPORTA option, resolved to an ID
	 * during import.
	 */
	private int skladisteTransport = 0;

	// headerNalog
	private JTextField txtNalog;
	private JTextField txtRbr;
	private JTextField txtDatn;
	private JTextField txtDatd;
	private JTextField txtKomt;
	private JTextField txtDuguje;
	private JTextField txtPotraz;
	private JTextField txtOpis;
	private JTextField txtKomtNatpis;
	private JTextField txtKomtAdresa;
	private JTextField txtSklaNatpis;

	private JTextField txtSaldoDuguje;
	private JTextField txtSaldoPotraz;
	private JTextField txtSaldo;


	// stavka
	private JTextField txtSkla;


	private JTextField txtOdnos;
	private JTextField txtDugujev;
	private JTextField txtPotrazv;
	private DBTableModel mdlSpisak;

	/**
	 * Sizes the grid from the Procedure.fh scale. For fh 0.8 the fonts are plain, the body is
	 * max(12,9)=12 and the header 11. For fh 1.2 the fonts are bold at 18 and 16, with row height
	 * 30. The final unosIspravanDo(txtNalog) call proposes the first free order number.
	 */
	public PrometUplateBnTv(Application aApp) {
		super(aApp, 340);
		setTitle("Uplate");
		godina = Procedure.godina_preduzeca;
		mdlSpisak = new DBTableModel();
		getTable().setModel(mdlSpisak);
		
		if (Procedure.fh < 1) {
			getTable().setFont(
					new Font("SansSerif", Font.PLAIN, Math
							.max((int) (Procedure.fh * 15), 9)));
			getTable().getTableHeader().setFont(
					new Font("SansSerif", Font.PLAIN, Math
							.max((int) (Procedure.fh * 14), 9)));
		} else {
			getTable().setFont(
					new Font("SansSerif", Font.BOLD, Math
							.max((int) (Procedure.fh * 15), 9)));
			getTable().getTableHeader().setFont(
					new Font("SansSerif", Font.BOLD, Math
							.max((int) (Procedure.fh * 14), 9)));
			getTable().setRowHeight((int) ((25) * Procedure.fh));
		}
		pack();
		SwingUtil.setFocusTo(txtNalog, true);
		unosIspravanDo(txtNalog);
	}

	/**
	 * Builds the entry fields in entry order. Each editable field has a ProveraUnosaListener bound
	 * to this frame, and its document class restricts what it accepts.
	 */
	protected void initComponents() {
		txtNalog = SwingUtil.createSelectAllTextField(75, true, SwingConstants.RIGHT, 16);
		txtNalog.setDocument(new NumberDocument(9));
		txtNalog.addFocusListener(new ProveraUnosaListener(this));

		txtDatn = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT, 16);
		txtDatn.setDocument(new DateDocument());
		txtDatn.addFocusListener(new ProveraUnosaListener(this));
		txtDatn.addFocusListener(new SviPodaciZaSifruListener(this));

		txtRbr = SwingUtil.createSelectAllTextField(45, true, SwingConstants.RIGHT, 16);
		txtRbr.setDocument(new NumberDocument(5));
		txtRbr.addFocusListener(new ProveraUnosaListener(this));
		
		txtDatd = SwingUtil.createSelectAllTextField(95, true, SwingConstants.LEFT, 16);
		txtDatd.setDocument(new DateDocument());
		// The same row-reading listener is triggered from onItemSelect when a grid row is picked
		// outside edit mode.
		txtDatd.addFocusListener(new CitanjaPoRbrListener(this));
		txtDatd.addFocusListener(new ProveraUnosaListener(this));
		
		txtSkla = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 16);
		txtSkla.setDocument(new NumberDocument(3));
		txtSkla.addFocusListener(new ProveraUnosaListener(this));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
		
		
		txtSklaNatpis = SwingUtil.createReadOnlyTextField(233, Color.black, 16);
		// Fills the read-only label with NAZIV from SKLA for the typed code. unosIspravanDo treats
		// an empty label as an unknown warehouse code.
		txtSkla.addFocusListener(new NazivPoKljucuListener(txtSkla,
				txtSklaNatpis, "SKLA", "SIFRA", "NAZIV"));
		txtSkla.addKeyListener(KeyListeners.browseSkla(txtSkla, application));
		
		txtKomt = SwingUtil.createSelectAllTextField(80, true, SwingConstants.RIGHT, 16);
		txtKomt.setDocument(new NumberDocument(11));
		txtKomt.addFocusListener(new ProveraUnosaListener(this));
		
		txtKomtNatpis = SwingUtil.createReadOnlyTextField(350, Color.black, 16);
		// Two lookups on the same key fill the customer name and address labels. The name label
		// being empty is what validation reads as an unknown customer.
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,
				txtKomtNatpis, "KOMT", "SIFRA", "NAZIV"));
		txtKomtAdresa = SwingUtil.createReadOnlyTextField(350, Color.black, 16);
		txtKomt.addFocusListener(new NazivPoKljucuListener(txtKomt,
				txtKomtAdresa, "KOMT", "SIFRA", "ADRESA"));
		txtKomt.addKeyListener(KeyListeners.browseKomt(txtKomt, application));
		
		
		txtOpis = SwingUtil.createSelectAllTextField(350, true, SwingConstants.LEFT, 16);
		// The description allows 70 characters when Dodatak.falcon() is on, otherwise 30.
		txtOpis.setDocument(new StringDocument(Dodatak.falcon()?70:30));
		txtOpis.addFocusListener(new ProveraUnosaListener(this));
		
		txtDuguje = SwingUtil.createSelectAllTextField(135, true, SwingConstants.RIGHT, 16);
		txtDuguje.setDocument(new NumberDocument(16, 2));
		txtDuguje.addFocusListener(new ProveraUnosaListener(this));
		
		txtPotraz = SwingUtil.createSelectAllTextField(135, true, SwingConstants.RIGHT, 16);
		txtPotraz.setDocument(new NumberDocument(16, 2));
		txtPotraz.addFocusListener(new ProveraUnosaListener(this));
		
		// Tab from the last amount jumps to the first button of the button panel, so the row can
		// be saved without the mouse.
		txtPotraz.setNextFocusableComponent(this.pnlButtons.getComponent(0));

		txtSaldo = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
		txtSaldoDuguje = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
		txtSaldoPotraz = SwingUtil.createReadOnlyTextField(145, SwingConstants.RIGHT, Color.black, 16);
	}

	/**
	 * Builds four rows: order number and date, the warehouse and customer labels, captions for the
	 * row fields, and the row fields in the order unosIspravanDo checks them.
	 */
	protected void layoutComponentsUnos(java.awt.Container aContainer) {
		JPanel content = createGridPane(0, 1);
		JPanel row = createFlowPane(3, 3);
		
		row.add(SwingUtil.createJLabel("Nalog:", 42, 16));
		row.add(txtNalog);
		row.add(SwingUtil.createJLabel("Datum naloga:", 115, 16));
		row.add(txtDatn);
				
		row.add(SwingUtil.createJLabel("", 600, 16));

		content.add(row);

		row = createFlowPane(3, 3);
		row.add(txtSklaNatpis);
		row.add(txtKomtNatpis);
		row.add(txtKomtAdresa);
		content.add(row);

		row = createFlowPane(3, 3);
		row.add(SwingUtil.createJLabel("Red", txtRbr, SwingConstants.RIGHT, 16));
		row.add(SwingUtil.createJLabel("Datum dok", txtDatd, SwingConstants.RIGHT, 16));
		row.add(SwingUtil.createJLabel("Skladište", txtSkla, SwingConstants.RIGHT, 16));
		row.add(SwingUtil.createJLabel("Komitent", txtKomt, SwingConstants.RIGHT, 16));
		row.add(SwingUtil.createJLabel("Opis", txtOpis, SwingConstants.LEFT, 16));
		row.add(SwingUtil.createJLabel("Duguje", txtDuguje, SwingConstants.RIGHT, 16));
		row.add(SwingUtil.createJLabel("Potražuje", txtPotraz, SwingConstants.RIGHT, 16));


		content.add(row);

		row = createFlowPane(3, 3);
		row.add(txtRbr);
		row.add(txtDatd);
		row.add(txtSkla);
		row.add(txtKomt);
		row.add(txtOpis);
		row.add(txtDuguje);
		row.add(txtPotraz);
		content.add(row);

		aContainer.add(content);
	}

	/**
	 * Adds option-dependent buttons and shrinks the SALDO label by their width so the totals keep
	 * their place. With both options on, the label gets 510 - 240 = 270.
	 */
	protected void layoutComponentsSaldo(java.awt.Container aContainer) {
		JPanel row = createFlowPane(3, 3);
		int razmak = 0;
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);

		if (opcijaBezBrisanja) {
            row.add(createButton(new IzvStampaPodatakaAction(this, "Knjiženje", "")));
            razmak += 80;
		}
		boolean opcijaPrijemTransport = Opcija.ukljuceno(Opcija.PRIJEM_IZ_TRANSPORTA);
		// Read here so the buttons and the import use the same folder and warehouse; printPressed
		// reads them again before each action.
		lokacija = Opcija.opis(Opcija.PRIJEM_IZ_TRANSPORTA);
		skladisteTransport = Opcija.vrednostInt(Opcija.PRIJEM_IZ_TRANSPORTA);
		SystemOut.println(lokacija);
		if (opcijaPrijemTransport) {
           
            		row.add(createButton(new IzvStampaPodatakaAction(this, "Prijem iz TXT", "")));
            		row.add(createButton(new IzvStampaPodatakaAction(this, "Brisanje TXT", "")));
           	
            razmak += 160;
		}

		row.add(SwingUtil.createJLabel("SALDO:", 510 - razmak, 16));
		row.add(txtSaldo);
		row.add(txtSaldoDuguje);
		row.add(txtSaldoPotraz);
	
		aContainer.add(row);
	}

    // <editor-fold defaultstate="collapsed" desc="   Citanje">
	public void onShow() {
		ArrayList<Object> params = new ArrayList<Object>();
		params.add(new Integer(Procedure.sifra_preduzeca));
		if (Opcije.viseGodina) {
			params.add(godina);
		}

		params.add(new Integer(nalog));

		mdlSpisak.setQuery(SQL_LIST, params);
		configureTable();
	}

    @Override
    protected void configureTable() {
        if (mdlSpisak.getColumnCount() == 0) {
            return;
        }

        tblSpisak.setRowHeight((int) ((20) * Procedure.fh));
        SwingUtil.setColumn(tblSpisak, "Rbr", 30, 45, 60);
        SwingUtil.setColumn(tblSpisak, "Dat.dok", 75, 85, 100);
        SwingUtil.setColumn(tblSpisak, "Skla", 40, 65, 75);
        SwingUtil.setColumn(tblSpisak, "Komit", 40, 65, 75);
        SwingUtil.setColumn(tblSpisak, "Opis", 100, 230, 270);
        SwingUtil.setColumn(tblSpisak, "Duguje", 70, 100, 180);
        SwingUtil.setColumn(tblSpisak, "Potrazuje", "Potražuje", 70, 100, 180);
        super.configureTable();
    }
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="   VezaIspravke">
	public void saEkrana() {
		nalog = NumberUtil.strToIntDef(txtNalog.getText().trim(), 0);
		datn = Util.strToDate(txtDatn.getText().trim());
		datd = Util.strToDate(txtDatd.getText().trim());
		rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
		komt = NumberUtil.strToIntDef(txtKomt.getText().trim(), 0);
		opis = txtOpis.getText().trim();
		duguje = NumberUtil.strToDoubleDef(txtDuguje.getText().trim(), 0);
		potraz = NumberUtil.strToDoubleDef(txtPotraz.getText().trim(), 0);
		skla = NumberUtil.strToIntDef(txtSkla.getText().trim(), 0);
	}

	public void naEkran() {
		// Only the order date belongs to the header; it is blank when citanje found no rows for
		// the order.
		txtDatn.setText(slogPronadjen ? Util.formatDate(datn) : "");
	}

	/**
	 * Checks the fields in screen order and returns true as soon as it reaches aControl, so a call
	 * for a later field checks every earlier one first. For example, if it is called for txtKomt
	 * while the warehouse is 0, it reports the warehouse, moves focus there and returns false.
	 * Reaching the end means the whole row is valid.
	 */
	public boolean unosIspravanDo(Component aControl) {
		saEkrana();
		// These parameters match the where clause of the order-date update below: company,
		// optional year, order.
		ArrayList<Object> paramsUpdate = new ArrayList<Object>();
		paramsUpdate.add(new Integer(Procedure.sifra_preduzeca));
		if (Opcije.viseGodina) {
			paramsUpdate.add(godina);
		}

		paramsUpdate.add(new Integer(nalog));
        
		// Proposes the first free NALOG for this company and year and attaches the order browser
		// to the field. This step never rejects input.
		if (aControl == txtNalog) {
			ArrayList<Object> paramsNal = new ArrayList<Object>();
			paramsNal.add(Procedure.sifra_preduzeca);
			if (Opcije.viseGodina) {
				paramsNal.add(godina);
			}
			PrviSlobodanBrojListener.pronadji(txtNalog, "UPLATE_BNTV", "NALOG",
					" where SIFRA=? " + (Opcije.viseGodina ? " AND GODINA=? " : ""), paramsNal);
			SystemOut.println("txtNalog----------vrsta---"+vrsta);
         KeyListeners.poveziBrowseNal(txtNalog, application, godina, PrometUplateBnTv.potvrda);
			return true;
		}
		if (nalog == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Nalog dokumenta.");
			SwingUtil.setFocusTo(txtNalog, true);
			return false;
		}
			
		if (aControl == txtDatn) {
			return true;
		}

		if (datn == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum naloga.");
			SwingUtil.setFocusTo(txtDatn, true);
			return false;
		}
		
		// When the entered order date differs from the stored one, it asks for confirmation. Yes
		// rewrites DATN on every row of the order and takes the new date as stored. No restores
		// the old date and stops.
		if (aControl == txtOdnos) {
			if (stari_datn != null && stari_datn.compareTo(datn) != 0) {
				boolean potvrda = SwingUtil.izmjenaPotvrdjena(this,
						"Da li ste sigurni da želite " + Nazivi.promjenu(false) 
						+ " datuma otpreme\"" + Util.formatDate(stari_datn) + " \"  na\""
						+ Util.formatDate(datn) + " \" za " + Nazivi.cijeli(false) + " dokument ?");
				if (!potvrda) {
					SystemOut.println("Izmjena NE>>>");
					txtDatn.setText(Util.formatDate(stari_datn));
					txtDatn.requestFocus();
					return false;
				}
				SystemOut.println("Izmjena DA>>>");
				IzmjenaPoljaZaDokument
				.izmjeniPolje(new java.sql.Date(datn.getTime()),
						"UPLATE_BNTV", "DATN",
						" where SIFRA=? "
								+ (Opcije.viseGodina ? " AND GODINA=? " : "")
								+ " AND  NALOG=? ",
						paramsUpdate);
				stari_datn = datn;
			}
			// Proposes the next red number from the first listed row plus one, or 1 for an empty
			// order.
			if (mdlSpisak.getRowCount() != 0) {
			txtRbr.setText(new StringBuilder().append(Integer.valueOf(
					mdlSpisak.getValueAt(0, 0).toString()).intValue() + 1)
					.toString());
            } else {
			txtRbr.setText("1");
			}
			rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			return true;
		}

		// Replaces the typed red number with the last listed row plus one. Rows are ordered by
		// RED, so rows 1, 2 and 5 give 6; an empty list gives 1.
		if (aControl == txtRbr) {
			if (this.mdlSpisak.getRowCount() != 0) {
			txtRbr.setText(new StringBuilder().append(
					Integer.valueOf(
							this.mdlSpisak.getValueAt(
									this.mdlSpisak.getRowCount() - 1, 0)
									.toString()).intValue() + 1).toString());
			} else {
			txtRbr.setText("1");
			}
			rbr = NumberUtil.strToIntDef(txtRbr.getText().trim(), 0);
			txtRbr.selectAll();
			return true;
		}
		
		if (rbr == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite Redni broj dokumenta.");
			SwingUtil.setFocusTo(txtRbr, true);
			return false;
		}

		if (aControl == txtDatd) {
			return true;
		}

		if (datd == null) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite Datum dokumenta.");
			SwingUtil.setFocusTo(txtDatd, true);
			return false;
		}

		if (aControl == txtSkla) {
			return true;
		}

		if (skla == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite šifru skladišta.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}

		// A non-zero code with an empty label means the lookup found no warehouse with that code.
		if (skla != 0 && txtSklaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta.");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}

		if (aControl == txtKomt) {
			return true;
		}

		if (komt == 0) {
			SwingUtil.prikaziNeispravanUnos(this, "Unesite šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}

		if (komt != 0 && txtKomtNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru komitenta.");
			SwingUtil.setFocusTo(txtKomt, true);
			return false;
		}
		
		if (aControl == txtOpis) {
			return true;
		}

		if (skla != 0 && txtSklaNatpis.getText().length() == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite ispravnu šifru skladišta!");
			SwingUtil.setFocusTo(txtSkla, true);
			return false;
		}


		if (aControl == txtDuguje) {
			return true;
		}

		if (aControl == txtPotraz) {
			return true;
		}

		// At least one side must be non-zero; two blank amounts parse to 0 and 0 and are rejected.
		if (duguje == 0 && potraz == 0) {
			SwingUtil.prikaziNeispravanUnos(this,
					"Unesite dugovnu ili potražnu stranu.");
			SwingUtil.setFocusTo(txtDuguje, true);
			return false;
		}
		// Divides each amount by val and rounds to two decimals. With duguje 100 and val 2 this
		// gives 50.0. When val is 0 the previous value is shown unchanged.
		if (aControl == txtDugujev) {
			if (val != 0.0)
				dugujev = NumberUtil.round(duguje / val, 2);
			txtDugujev.setText(new StringBuilder().append(dugujev).toString());
			txtDugujev.selectAll();
			return true;
		}
		if (aControl == txtPotrazv) {
			if (val != 0.0)
				potrazv = NumberUtil.round(potraz / val, 2);
			txtPotrazv.setText(new StringBuilder().append(potrazv).toString());
			txtPotrazv.selectAll();
			return true;
		}
		return true;
	}
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="   AkcijePoruke">
    @Override
	public void deletePressed(Component aControl) {
		citanjeStavke();
		if (!stavkaPronadjena) {
			return;
		}

		boolean potvrda = SwingUtil.brisanjePotvrdjeno(this, "Stavku \"" + rbr
				+ "\"");

		if (!potvrda) {
			return;
		}

		super.deletePressed(aControl);
	}

	/**
	 * Opens the DnevnikKnjizenjaBnTv frame for the application instead of printing from here.
	 */
	public void printPressed(Component aControl) {
		DnevnikKnjizenjaBnTv form = new DnevnikKnjizenjaBnTv(application);
		application.showFrame(form);
	}

    @Override
	public void printPressed(Component aControl, String aName, String aReport) {
		 lokacija  = Opcija.opis(Opcija.PRIJEM_IZ_TRANSPORTA);
		skladisteTransport = Opcija.vrednostInt(Opcija.PRIJEM_IZ_TRANSPORTA);
		SystemOut.println(lokacija);
		// Posting needs a loaded order with a zero balance. Debits of 150 and credits of 100 leave
		// a saldo of 50, so posting is refused. The conditions have no RED, so KNJIZENO and
		// DATUM_K are written to every row of the order.
		if (aName.equalsIgnoreCase("Knjiženje")) {
			if (!slogPronadjen) {
				return;
			}

			if (saldo != 0.0) {
				SwingUtil
						.prikaziNeispravanUnos(this,
								"Nalog nije u ravnoteži, ne možete ga proknjižiti!");
				SwingUtil.setFocusTo(txtRbr, true);
				return;
			}
			 
			dodajUslov("SIFRA", Procedure.sifra_preduzeca);
			if (Opcije.viseGodina) {
				dodajUslov("GODINA", godina);
			}
			dodajUslov("NALOG", nalog); 
			dodajUpis("KNJIZENO", "D");
			dodajUpis("DATUM_K", new Date());

			insertTab("uplate_bntv");
			SwingUtil.setFocusTo(txtNalog, true);
		}
		
		// Opening a FileOutputStream on UNOS.TXT truncates it to zero length, or creates it. A
		// failure such as a missing folder reports that the transfer did not finish.
		if (aName.equalsIgnoreCase("Brisanje TXT")) { 
			 
			try {
					String filename = new File(lokacija+"/UNOS.TXT").getAbsolutePath();
				 	PrintWriter out = new PrintWriter(
				 				new OutputStreamWriter(new FileOutputStream(filename)));
				 	out.flush();
				 	out.close();	
				 
			} catch (Exception x) {
				System.err.println(x);
				SwingUtil
				.prikaziObavjestenje(this,
						"Prenos nije završen!");
				SwingUtil.setFocusTo(txtNalog, true);
				return;
			}
			SwingUtil
			.prikaziObavjestenje(this,
					"Prenos je završen!");
			SwingUtil.setFocusTo(txtNalog, true);
		}
 
		// Imports only when vrsta is non-zero and the current red number is 1.
		if (aName.equalsIgnoreCase("Prijem iz TXT")) {
			if (vrsta == 0 || rbr!=1) {
				return; 
			}   
			// Lists the 22 columns of the preview model; every row vector built below must add its
			// values in this same order.
			Vector<String> kolone = new Vector<String>();
			
			kolone.add("SKLAID");  //0
			kolone.add("TROSAK");  //1
			kolone.add("VRPROM");  //2
			kolone.add("DOK");     //3
			kolone.add("PRSID");   //4
			kolone.add("RBR");     //5
			kolone.add("VRSTA");   //6
			kolone.add("DATUM");   //7
			kolone.add("SIFRAK");  //8
			kolone.add("ORGID");   //9
			kolone.add("RJID");   //10
			kolone.add("OPIS");     //11
			kolone.add("KONTO");   //12
			kolone.add("DUGUJE"); //   13
			kolone.add("POTRAZ");  //   14
			kolone.add("VALUTA");  //15
			kolone.add("RACUN");   //16
			kolone.add("NALOG");   //17
			kolone.add("DATN"); //18
			kolone.add("KONTID");  //19
			kolone.add("KOMTID");  //20
			
			kolone.add("PROMETID");  //21
			CursorTableModel knjizenje = new CursorTableModel(kolone);
			
			//SKLAID - ID SKLADISTA IZ KOJEG SE PRENOSE
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
			dodajUslov("SIFRA", skladisteTransport);
			CursorTableModel rs = readTab("skla");
			sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
			
			 String lokacijaS = lokacija.trim()+"/UNOS.TXT";
			 SystemOut.println("----**lokacija*1******"+lokacijaS);
			File filePodaci = new File(lokacijaS);
			 String podaci = "";
			 // The file is read only when it exists and is non-empty. Otherwise podaci stays "",
			 // lastIndexOf gives -1 and the loop below never runs.
			 if(filePodaci.exists() && filePodaci.length() > 0){
		            filePodaci.setExecutable(true);
					filePodaci.setWritable(true);
		            podaci = FileRead.readFile(lokacijaS);
		            
		 }
			 int rbrw = 0;
			SystemOut.println(podaci);
			String pom_Podaci = podaci;
			// Each pass takes the text before the first newline of the remainder and then drops
			// it. When only one newline is left, d is set to the bound so the loop ends. For
			// "A\nB\n", the bound is 3: A is read, then B, then d becomes 3. Text after the final
			// newline is never read.
			for (int d = 0; d < podaci.lastIndexOf("\n"); d++) {
				String red_tabela = pom_Podaci.substring(0, pom_Podaci.indexOf("\n"));
				
				// redovi fiksne sirine: datum, opis, konto, komitent, duguje, potrazuje, valuta
				if(red_tabela.length()>50){	
				String datdw = red_tabela.substring(8, 16).trim();
				// Turns the two-digit year of the 8-character date into four digits, for example
				// "05.03.24" to "05.03.2024"; the due date gets the same treatment.
				datdw = datdw.substring(0, 6) + "20"+ datdw.substring(6, 8);
				
				String pp_opisw = red_tabela.substring(16, 30).trim();
				String kontow = red_tabela.substring(46, 54).trim();
				String komtw = red_tabela.substring(76, 92).trim(); 
				String dugujew = red_tabela.substring(98, 113).trim(); 
				String potrazw = red_tabela.substring(114,129).trim();
				String valutaw = red_tabela.substring(129, 137).trim(); 
				valutaw = valutaw.substring(0, 6) + "20"+ valutaw.substring(6, 8);
				// The listed account codes are replaced before lookup. For 61100, description
				// characters 3-4 equal to "IZ" give 61102. Otherwise, unless they are "UV" or
				// character 3 is "M", the account becomes 61001. The description must therefore
				// have at least five characters.
				if(kontow.equalsIgnoreCase("20100")) kontow = "2010";
				if(kontow.equalsIgnoreCase("20200")) kontow = "2020";
				if(kontow.equalsIgnoreCase("48301")) kontow = "47003";
				if(kontow.equalsIgnoreCase("61100") && pp_opisw.substring(3, 5).equalsIgnoreCase("IZ")) kontow = "61102";
				if(kontow.equalsIgnoreCase("61100") && !pp_opisw.substring(3, 5).equalsIgnoreCase("IZ") && !pp_opisw.substring(3, 5).equalsIgnoreCase("UV") && !pp_opisw.substring(3, 4).equalsIgnoreCase("M")) kontow = "61001";
			 	
				 	// Account and customer lookups are restricted to the company only when the
				 	// matching per-company option is on.
				 	if(Opcije.kontpred){
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					dodajUslov("KONTO", kontow);
					rs = readTab("kont");
					kontid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					 
					if(Opcije.komtpred){
						dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
					}
					// Prepends "0" to the customer code before looking it up. An unknown, non-zero
					// code stops the whole import with a message, and no rows are shown.
					dodajUslov("SIFRA", 0+komtw);
					rs = readTab("komt");
					komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
					if(komtid==0 && NumberUtil.strToIntDef(komtw, 0)!=0){
						SwingUtil.prikaziNeispravanUnos(this,
								"Nema registrovanog komitenta sa sifrom "+komtw+" !");
						SwingUtil.setFocusTo(txtNalog);
						d=999999999;
						return;
					}
				 	
				  // Builds one preview row in column order. rbrw numbers the imported lines from
				  // 1. PROMETID is the order number plus a fixed offset, so order 12 gives
				  // 33300012.
				  Vector<Object> red = new Vector<Object>();
				  rbrw++;
			 	  red.add(Integer.valueOf(sklaid)); //  SKLAID
				  red.add(Integer.valueOf(0));    //  TROSAK
				  red.add("IF"); 				 //  VRPROM
				  red.add(Integer.valueOf(nalog)); //  DOK
				  red.add(Integer.valueOf(0));    // 	PRSID
				  red.add(Integer.valueOf(rbrw));    //  RBR
				  red.add(Integer.valueOf(vrsta)); //  VRSTA
				  red.add(Util.strToDate(datdw));        //  DATUM
				  red.add(""+0+komtw);      //  SIFRAK
				  red.add(Integer.valueOf(0));    //  ORGID
				  red.add(Integer.valueOf(0));  //  RJID
				  red.add(pp_opisw); 		 //  OPIS
				  red.add(kontow);  //  KONTO
				  red.add(Double.valueOf(NumberUtil.strToDoubleDef(dugujew, 0))); //  DUGUJE
				  red.add(Double.valueOf(NumberUtil.strToDoubleDef(potrazw, 0)));   // POTRAZ	
				  red.add(Util.strToDate(valutaw)); //  VALUTA
				  red.add(pp_opisw); //  RACUN
				  red.add(Integer.valueOf(nalog)); //  NALOG
				  red.add(Integer.valueOf(0)); 	 //  DATN
				  red.add(Integer.valueOf(kontid)); //  KONTID
				  red.add(Integer.valueOf(komtid)); //  KOMTID
  
				  red.add(Integer.valueOf(33300000+nalog)); //  PROMETID
				  
				  knjizenje.addRow(red);
				
				  SystemOut.println("*1*"+datdw+
						  			"*2*"+pp_opisw+
						  			"*3*"+kontow+
						  			"*4*"+komtw+
						  			"*5*"+dugujew+
						  			"*5*"+potrazw+
						  			"*5*"+valutaw);
			
				  SystemOut.println("*?????????????*"+d);
				}
	 
				if (pom_Podaci.indexOf("\n")!= pom_Podaci.lastIndexOf("\n")){
				pom_Podaci =	pom_Podaci.substring(pom_Podaci.indexOf("\n")+1);
				} else{
					d = podaci.lastIndexOf("\n");
				}
			} 
			// The collected rows go to the posting preview as type "IF" with the order date. When
			// no order date is loaded, a fixed earliest date is passed instead.
			if(!knjizenje.isEmpty()){
				PrikazZaKnjizenjeNovi form = new PrikazZaKnjizenjeNovi(
						application,knjizenje,sklaid,godina,"IF",
						0,
						0,
						datn!=null?datn:Util.strToDate("01.01.0001"),
						0,
						txtNalog);
				application.showFrame(form);
			}
			else{
				SwingUtil.prikaziNeispravanUnos(this,
						"Nema dokumenata za knjiženje!");
				SwingUtil.setFocusTo(txtNalog);
			}
			SwingUtil.setFocusTo(txtNalog, true);
			return;
		}
	}

	
    /**
     * Reads any row of the order to learn whether it exists and what its date is. With
     * ZABRANJENO_BRISANJE on, a posted order is refused: it is marked not found and nalog is reset
     * to 0. The list and totals are then refreshed and the row fields cleared.
     */
    public boolean citanje() {
        saEkrana();
		boolean opcijaBezBrisanja = Opcija.ukljuceno(Opcija.ZABRANJENO_BRISANJE);
        dodajUslov("SIFRA", Procedure.sifra_preduzeca);
        if (Opcije.viseGodina) {
            dodajUslov("GODINA", godina);
        }

        dodajUslov("NALOG", nalog);
        CursorTableModel rs = readTab("uplate_bntv");
        slogPronadjen = !rs.isEmpty();
        datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
        stari_datn = slogPronadjen ? rs.getDateAtCol("DATN") : null;
		if (opcijaBezBrisanja) {
			boolean knjizeno = slogPronadjen ? rs.getBoolEunAtCol("KNJIZENO") : false;
	 		if (knjizeno) {
					SwingUtil.prikaziNeispravanUnos(this, 
						"Nalog \"" + nalog
								+ "\"" + " je već proknjižen, pa nije moguće ni mijenjati taj dokument !");
					SystemOut
							.println("--------citanje1--------------" );
					slogPronadjen = false;
					SwingUtil.setFocusTo(txtNalog, true);
					nalog = 0;
			}
		}
		SystemOut.println("--------citanje1---nalog-----------" + nalog);
        onShow();
        podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		
        return slogPronadjen;
    }
	
	/**
	 * For the demo company name, saving stops once nal holds 500 rows. The count is limited to
	 * this company when Opcije.demo is on.
	 */
	public boolean upis() {
		if (Procedure.naziv_preduzeca.equalsIgnoreCase("Demo verzija PelleVex")) {
			CursorTableModel slogovi = DataCollector.vratiKursorZa("SELECT COUNT(*) SLOGOVI FROM nal" + ((Opcije.demo) ? " WHERE SIFRA=" + Procedure.sifra_preduzeca : ""), null);
			int br_slogova = !slogovi.isEmpty() ? slogovi.getIntAtCol("SLOGOVI") : 0;
			if (br_slogova >= 500) {
				SwingUtil.prikaziNeispravanUnos(this, "Prešli ste limit za demo verziju!");
				return false;
			}
		}
		// The screen shows codes but the table stores IDs, so the customer and warehouse codes are
		// resolved first; an unknown code gives 0. Note that SIFRA means the customer code, then
		// the warehouse code, then the company code in the three condition sets.
		if (Opcije.komtpred) {
			dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		}
		dodajUslov("SIFRA", komt);
		CursorTableModel rs = findCol("komt", "ID");
		komtid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRAP", Procedure.sifra_preduzeca);
		dodajUslov("SIFRA", skla);
		rs = findCol("skla", "ID");
		sklaid = !rs.isEmpty() ? rs.getIntAtCol("ID") : 0;
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		dodajUpis("DATN", datn);		
		dodajUpis("DATD", datd);
		dodajUpis("KOMTID", komtid);
		dodajUpis("OPIS", opis);
		dodajUpis("DUGUJE", duguje);
		dodajUpis("POTRAZ", potraz);
		dodajUpis("SKLAID", sklaid);
		dodajUpis("SIFKOR", Procedure.sifra_korisnika);
		return insertTab("uplate_bntv");

	}

	/**
	 * Deletes the current row and its nal_ios links. With Dodatak.falcon() on, it also unlocks the
	 * source documents once no posted nal rows point to them.
	 */
	public boolean brisanje() {
		int prometID = 0;
		String racunBroj = "";
		String racunOpis = "";
		int racunSkladisteID = 0;
		String vrstaPromjene = "";
		int zbirniDokument = 0;
 
		if(Dodatak.falcon()) {
			ArrayList<Object> paramsUpdatePrijeBrisanja = new ArrayList<Object>();
			paramsUpdatePrijeBrisanja.add(Integer.valueOf(godina));
			paramsUpdatePrijeBrisanja.add(Integer.valueOf(vrsta));
			paramsUpdatePrijeBrisanja.add(Integer.valueOf(nalog));
			paramsUpdatePrijeBrisanja.add(Integer.valueOf(rbr));

			// Remembers the matching nal row's data before deletion. DOKUMENT is month*100+day, so
			// 15 March gives 315.
			CursorTableModel slogoviNalogaPrijeBrisanja = DataCollector.vratiKursorZa("SELECT PROMETID, RACUN, OPIS, SKLAID, month(DATD)*100+DAY(DATD) AS DOKUMENT FROM nal WHERE GODINA=? AND VRSTA=? AND NALOG=? AND RED=?", paramsUpdatePrijeBrisanja);
			if(!slogoviNalogaPrijeBrisanja.isEmpty()) {
				prometID = !slogoviNalogaPrijeBrisanja.isEmpty() ? slogoviNalogaPrijeBrisanja.getIntAtCol("PROMETID") : 0;
				racunBroj = !slogoviNalogaPrijeBrisanja.isEmpty() ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN") : ""; 
				racunOpis = !slogoviNalogaPrijeBrisanja.isEmpty() ? slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS") : ""; 
				racunSkladisteID = !slogoviNalogaPrijeBrisanja.isEmpty() ? slogoviNalogaPrijeBrisanja.getIntAtCol("SKLAID") : 0; 
				// The type comes from the OPIS prefix: "Z- G." gives GR, "Z- RAČUN" gives IZ,
				// anything else XX.
				vrstaPromjene =    !slogoviNalogaPrijeBrisanja.isEmpty() ? (slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS").startsWith("Z- G.") ? "GR" 
						          :   (slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS").startsWith("Z- RAČUN") ? "IZ" : "XX")) : "";  
				// broj zbirnog dokumenta se uzima iz kraja broja racuna
				zbirniDokument = !slogoviNalogaPrijeBrisanja.isEmpty() ? (slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS").startsWith("Z- G.") ? slogoviNalogaPrijeBrisanja.getIntAtCol("DOKUMENT") 
				 :	(slogoviNalogaPrijeBrisanja.getStringAtCol("OPIS").startsWith("Z-") ? 	Integer.valueOf(racunSkladisteID == 7 ? (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 7 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(6, 7) : 
				 (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 8 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(6, 8) : 
				 (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 9 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(6, 9) : "0"))) :
				 (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 6 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(5, 6) : 
				 (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 7 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(5, 7) : 
				 (slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").length() == 8 ? slogoviNalogaPrijeBrisanja.getStringAtCol("RACUN").substring(5, 8) : "0")))).intValue() : 0)) : 0;
			}
		}
		// Removes the links where this row is the D side, then those where it is the P side,
		// before the row itself is touched.
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NALOGD", nalog);
		dodajUslov("REDD", rbr);
		boolean result = deleteTab("nal_ios");
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NALOGP", nalog);
		dodajUslov("REDP", rbr);
		// delete
		result = deleteTab("nal_ios");
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		
		// Records the deleting user on the row just before it is deleted.
		dodajUpis("SIFKOR_B", Procedure.kor_javna);
		// update
		result = insertTab("uplate_bntv");
		// delete
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		result = deleteTab("uplate_bntv");
		
		// prometID stays 0 when no nal row was found, so the first query then asks for PROMETID 0.
		if(Dodatak.falcon()) {	
			CursorTableModel slogoviNaloga = DataCollector.vratiKursorZa("SELECT * FROM nal WHERE RACUN NOT LIKE 'Z-%' AND PROMETID IN (" + prometID + ")", null);
			ArrayList<Object> paramsZbirni = new ArrayList<Object>();
			paramsZbirni.add(racunBroj);
		 	CursorTableModel slogoviNalogaZbirni = DataCollector.vratiKursorZa("SELECT * FROM nal WHERE RACUN LIKE 'Z-%' AND RACUN IN (?)", paramsZbirni);
 			// When no non-summary posting still refers to the document, it is unlocked. An "AV"
 			// description is located in predrac by warehouse, its two-letter type and the number
 			// in RACUN characters 3-4. Any other description uses the remembered ID in promet.
 			if(slogoviNaloga.isEmpty()) {
				String TABELA = "promet";
				if(racunOpis.startsWith("AV")) {
					dodajUslov("SKLAID", racunSkladisteID);
					dodajUslov("VRPROM", racunOpis.substring(0, 2));
					dodajUslov("DOK", Integer.parseInt(racunBroj.substring(3, 5)));
					CursorTableModel prometPredrac = readTab("predrac");
					prometID = !prometPredrac.isEmpty() ? prometPredrac.getIntAtCol("ID") : 0;
					TABELA = "predrac";
				}
				if(prometID !=0) {
					ArrayList<Object> paramsUpdate = new ArrayList<Object>();
					paramsUpdate.add(Integer.valueOf(prometID));
					IzmjenaPoljaZaDokument.izmjeniPolje("N", TABELA, "KNJIZENO", " where ID=? ", paramsUpdate);
					IzmjenaPoljaZaDokument.izmjeniPolje("0", TABELA, "SIFKORKNJIG", " where ID=? ", paramsUpdate);
					IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", TABELA, "DATUMKNJIG", " where ID=? ", paramsUpdate);
 				}
			}
			// When no summary posting with this RACUN remains, every promet row of that summary
			// (year, warehouse, type, number) is unlocked.
			if(slogoviNalogaZbirni.isEmpty()) {
				ArrayList<Object> paramsUpdate = new ArrayList<Object>();
				paramsUpdate.add(Integer.valueOf(godina));
				paramsUpdate.add(Integer.valueOf(racunSkladisteID));
				paramsUpdate.add(vrstaPromjene);
				paramsUpdate.add(Integer.valueOf(zbirniDokument));
				IzmjenaPoljaZaDokument.izmjeniPolje("N", "promet", "KNJIZENO", " where GODINA=? AND SKLAID=? AND VRPROM=? AND ZBIRNI=? ", paramsUpdate);
				IzmjenaPoljaZaDokument.izmjeniPolje("0", "promet", "SIFKORKNJIG", " where GODINA=? AND SKLAID=? AND VRPROM=? AND ZBIRNI=? ", paramsUpdate);
				IzmjenaPoljaZaDokument.izmjeniPolje("0001-01-01", "promet", "DATUMKNJIG", " where GODINA=? AND SKLAID=? AND VRPROM=? AND ZBIRNI=? ", paramsUpdate);
 			}
	 		SystemOut.println("vrstaPromjene " + vrstaPromjene + " zbirniDokument " + zbirniDokument);
	 		if(slogoviNaloga.isEmpty() && slogoviNalogaZbirni.isEmpty()) {
				SwingUtil.prikaziNeispravanUnos(this, "Račun za ponovno knjiženje je otključan!");
 			}
		}
		return result;
	}


    /**
     * After a save it reloads the list and totals, clears the row, then proposes the next red
     * number through unosIspravanDo(txtRbr).
     */
    public void posleUspeleAkcije() {
		mdlSpisak.requery();
        podesiSaldo();
		stavkaPronadjena = false;
		naEkranStavku();
		unosIspravanDo(txtRbr);
		SwingUtil.setFocusTo(txtRbr, true);
		BrowseIos1.setFocus();
	}

    /**
     * Copies the clicked Rbr. In edit mode focus moves to the date for changes; otherwise the
     * row-read listener is fired and the whole row is highlighted.
     */
    public void onItemSelect(int aRow, int aColumn, boolean aEditMode) {
        txtRbr.setText(mdlSpisak.getValueAt(aRow, 0).toString());

        if (aEditMode) {
            SwingUtil.setFocusTo(txtDatd, true);
        } else {
            CitanjaPoRbrListener.odreagujZa(txtDatd);
            tblSpisak.addRowSelectionInterval(aRow, aRow);
            tblSpisak.addColumnSelectionInterval(0, tblSpisak.getColumnCount() - 1);
            SwingUtil.setFocusTo(tblSpisak, true);
        }
    }
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="   VezaIspravkeStavke">
	public boolean citanjeStavke() {
		// The screen values are read first and then overwritten with the stored row; the stored
		// IDs are translated back to codes, and an ID with no match gives 0.
		saEkrana();
		dodajUslov("SIFRA", Procedure.sifra_preduzeca);
		if (Opcije.viseGodina) {
			dodajUslov("GODINA", godina);
		}
		dodajUslov("NALOG", nalog);
		dodajUslov("RED", rbr);
		CursorTableModel rs = readTab("uplate_bntv");
		stavkaPronadjena = !rs.isEmpty();

		datd = stavkaPronadjena ? rs.getDateAtCol("DATD") : null;
		komtid = stavkaPronadjena ? rs.getIntAtCol("KOMTID") : 0;
		opis = stavkaPronadjena ? rs.getStringAtCol("OPIS") : "";
		duguje = stavkaPronadjena ? rs.getDoubleAtCol("DUGUJE") : 0;
		potraz = stavkaPronadjena ? rs.getDoubleAtCol("POTRAZ") : 0;
		sklaid = stavkaPronadjena ? rs.getIntAtCol("SKLAID") : 0;
		
		dodajUslov("ID", komtid);
		rs = findCol("komt", "SIFRA");
		komt = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		dodajUslov("ID", sklaid);
		rs = findCol("skla", "SIFRA");
		skla = !rs.isEmpty() ? rs.getIntAtCol("SIFRA") : 0;
		return stavkaPronadjena;
	}

	public boolean citanjeTab2() {
		return false;
	}

	/**
	 * Date, description and warehouse are replaced only when a row was found. With KOMT_NE_CISTI
	 * on, the customer is treated the same way, so after a save the last code stays for the next
	 * row. Otherwise it is cleared, and the amounts are always cleared. The name lookups are then
	 * re-run so the labels match the codes.
	 */
	public void naEkranStavku() {
		boolean komt_ne_cisti = Opcija.ukljuceno(Opcija.KOMT_NE_CISTI);
		if (stavkaPronadjena) {
		txtDatd.setText(String.valueOf(Util.formatDate(datd)));
		txtOpis.setText(String.valueOf(opis));		
		txtSkla.setText(stavkaPronadjena ? new StringBuilder().append(skla)
				.toString() : "");
		if(komt_ne_cisti){
			txtKomt.setText(stavkaPronadjena ? new StringBuilder().append(komt)
					.toString() : "");
		}
		}
		if(!komt_ne_cisti){
			txtKomt.setText(stavkaPronadjena ? new StringBuilder().append(komt)
				.toString() : "");
		}
		txtDuguje.setText(stavkaPronadjena ? new StringBuilder().append(duguje)
				.toString() : "");
			txtPotraz.setText(stavkaPronadjena ? new StringBuilder().append(potraz)
				.toString() : "");
		NazivPoKljucuListener.odreagujZa(txtKomt);
		NazivPoKljucuListener.odreagujZa(txtSkla);
	}
	
	// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="   OstaleAkcije">
    public void naEkranTab2() {
    }

    @Override
    public void podesiSaldo() {
		Map<String, Double> saldaKolona = Procedure.vratiSaldoZaKolone(mdlSpisak, new String[]{
			"Duguje", "Potrazuje"});
		saldoduguje = NumberUtil.round(saldaKolona.get("Duguje"), 2);
		saldopotraz = NumberUtil.round(saldaKolona.get("Potrazuje"), 2);

		saldo = NumberUtil.round(saldaKolona.get("Duguje")
								-saldaKolona.get("Potrazuje"),2);

		txtSaldoDuguje.setText(new StringBuilder().append(
				NumberUtil.round(saldoduguje, 2)).toString());

		txtSaldoPotraz.setText(new StringBuilder().append(
				NumberUtil.round(saldopotraz, 2)).toString());

		txtSaldo.setText(new StringBuilder().append(
				NumberUtil.round(saldo, 2)).toString());
		super.podesiSaldo();
    }

	/**
	 * Validates up to the control that triggered the save, then writes the row and refreshes the
	 * list, totals and proposed red number.
	 */
	public void savePressed(Component control) {
		SystemOut.println(" ddddddd "+komtid);		
		
		if (unosIspravanDo(control)) {
			
				upis();
				posleUspeleAkcije();
			
		}
	}
    // </editor-fold>
}
